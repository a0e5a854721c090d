// Stand-in for the game's Items (class_1802): the vanilla items the mod names, tools, buckets and a block item per placeable vanilla block.
package net.minecraft;

import java.util.function.Function;

/**
 * Registers named items by hand, then a plain block item for each minecraft block passing the
 * filter; the game declares every item explicitly, many with their own item classes.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", class_1792::new, new class_1792.class_1793());
    public static final class_1792 field_8600 = register("stick", class_1792::new, new class_1792.class_1793());
    public static final class_1792 field_8814 = register("fire_charge", class_1792::new, new class_1792.class_1793());
    public static final class_1792 BUCKET = register("bucket", s -> new class_1755(class_3612.field_15906, s), new class_1792.class_1793().method_7889(16));
    public static final class_1792 WATER_BUCKET = register("water_bucket", s -> new class_1755(class_3612.field_15910, s), new class_1792.class_1793().method_7889(1));

    static {
        register("flint_and_steel", class_1786::new, new class_1792.class_1793().maxDamage(64));
        vertical("skeleton_skull", class_2246.SKELETON_SKULL, class_2246.SKELETON_WALL_SKULL);
        vertical("player_head", class_2246.PLAYER_HEAD, class_2246.PLAYER_WALL_HEAD);
        for (class_2960 id : class_7923.field_41175.method_10235()) {
            class_2248 block = class_7923.field_41175.method_63535(id);
            if (id.method_12836().equals("minecraft") && !block.method_9564().method_26215()
                    && !(block instanceof class_2404) && !(block instanceof class_2190)) {
                register(id.method_12832(), s -> new class_1747(block, s), new class_1792.class_1793());
            }
        }
    }

    private static void vertical(String id, class_2248 standing, class_2248 wall) {
        register(id, s -> new class_1827(standing, wall, class_2350.field_11033, s), new class_1792.class_1793());
    }

    private static class_1792 register(String id, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60654(id));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings.method_63686(key)));
    }
}
