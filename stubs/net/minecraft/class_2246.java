// Stand-in for the game's Blocks (class_2246): the vanilla blocks the mod names and a scenario builds with, registered by id.
package net.minecraft;

import java.util.function.Function;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", class_2248::new, s -> s.air());
    public static final class_2248 field_10445 = register("cobblestone");
    public static final class_2248 field_29031 = register("cobbled_deepslate");
    public static final class_2248 field_10515 = register("netherrack");
    /**
     * The ores, redstone ore included, are plain blocks here; the game's ores drop experience, and
     * its redstone ore lights up when touched.
     */
    public static final class_2248 field_10418 = register("coal_ore");
    public static final class_2248 field_29219 = register("deepslate_coal_ore");
    public static final class_2248 field_27120 = register("copper_ore");
    public static final class_2248 field_29221 = register("deepslate_copper_ore");
    public static final class_2248 field_10080 = register("redstone_ore");
    public static final class_2248 field_29030 = register("deepslate_redstone_ore");
    public static final class_2248 field_10090 = register("lapis_ore");
    public static final class_2248 field_29028 = register("deepslate_lapis_ore");
    public static final class_2248 field_10212 = register("iron_ore");
    public static final class_2248 field_29027 = register("deepslate_iron_ore");
    public static final class_2248 field_10571 = register("gold_ore");
    public static final class_2248 field_29026 = register("deepslate_gold_ore");
    public static final class_2248 field_23077 = register("nether_gold_ore");
    public static final class_2248 field_10213 = register("nether_quartz_ore");
    public static final class_2248 field_10442 = register("diamond_ore");
    public static final class_2248 field_29029 = register("deepslate_diamond_ore");
    public static final class_2248 field_10013 = register("emerald_ore");
    public static final class_2248 field_29220 = register("deepslate_emerald_ore");
    public static final class_2248 field_22109 = register("ancient_debris");
    public static final class_2248 field_10428 = register("dead_bush", class_2248::new, s -> s.noCollision().replaceable());
    public static final class_2248 field_10343 = register("cobweb", class_2248::new, s -> s.noCollision());
    public static final class_2248 field_10576 = register("iron_bars", class_2389::new, s -> s.method_22488());
    public static final class_2248 field_10382 = register("water", s -> new class_2404(class_3612.field_15910, s),
            s -> s.noCollision().replaceable().method_42327());
    public static final class_2248 field_42752 = register("decorated_pot", class_8168::new, s -> s.method_22488());
    public static final class_2248 field_37572 = register("ochre_froglight");
    public static final class_2248 field_47068 = register("waxed_copper_grate", class_2248::new, s -> s.method_22488());
    public static final class_2248 field_47069 = register("waxed_exposed_copper_grate", class_2248::new, s -> s.method_22488());
    public static final class_2248 field_47070 = register("waxed_weathered_copper_grate", class_2248::new, s -> s.method_22488());
    public static final class_2248 field_47071 = register("waxed_oxidized_copper_grate", class_2248::new, s -> s.method_22488());

    public static final class_2248 SKELETON_SKULL = register("skeleton_skull", s -> new class_2484(class_2484.class_2486.field_11512, s), s -> s);
    public static final class_2248 SKELETON_WALL_SKULL = register("skeleton_wall_skull", s -> new class_2549(class_2484.class_2486.field_11512, s), s -> s);
    public static final class_2248 PLAYER_HEAD = register("player_head", s -> new class_2484(class_2484.class_2486.field_11510, s), s -> s);
    public static final class_2248 PLAYER_WALL_HEAD = register("player_wall_head", s -> new class_2549(class_2484.class_2486.field_11510, s), s -> s);
    /**
     * This chest has no facing or chest-type properties, unlike the game's chest.
     */
    public static final class_2248 CHEST = register("chest", s -> new ChestBlock(s), s -> s.method_22488());

    static {
        // Glass gets no non-opaque setting here, unlike the game's glass.
        for (String id : new String[] {"stone", "oak_planks", "glass"}) register(id);
        register("copper_grate", class_8926::new, s -> s.method_22488());
        register("lever", class_2401::new, s -> s.noCollision());
        register("candle", class_5540::new, s -> s.method_22488());
        register("flower_pot", class_2362::new, s -> s.method_22488());
        register("respawn_anchor", class_4969::new, s -> s);
        register("oak_door", class_2323::new, s -> s.method_22488());
        register("oak_trapdoor", class_2533::new, s -> s.method_22488());
        register("glass_pane", class_2389::new, s -> s.method_22488());
    }

    private static class_2248 register(String id) { return register(id, class_2248::new, s -> s); }

    private static class_2248 register(String id, Function<class_4970.class_2251, class_2248> factory,
                                       Function<class_4970.class_2251, class_4970.class_2251> settings) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60654(id));
        return class_2378.method_39197(class_7923.field_41175, key, factory.apply(settings.apply(class_4970.class_2251.method_9637().method_63500(key))));
    }

    /** A chest: its block entity is a lootable container, and using it opens it. */
    private static final class ChestBlock extends class_2248 implements class_2343 {
        ChestBlock(class_4970.class_2251 settings) { super(settings); }

        @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2621(class_2591.CHEST, pos, state); }

        @Override
        public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            // Opens the chest without the game's check for a solid block or cat above the lid.
            if (world.method_8321(pos) instanceof class_2621 chest) chest.open(player);
            return class_1269.field_5812;
        }
    }
}
