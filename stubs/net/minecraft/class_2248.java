// Stand-in for the game's Block (class_2248): a block kind with its states and the hooks the console's flows call.
package net.minecraft;

public class class_2248 extends class_4970 {
    protected final class_2689<class_2248, class_2680> stateManager;
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateManager = builder.build(class_2680::new);
        defaultState = stateManager.method_11664();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    public final class_2680 method_9564() { return defaultState; }
    public class_2498 getSoundGroup() { return settings.sounds; }

    /** The state placed by a block item; blocks that face the clicked side override it. */
    public class_2680 getPlacementState(class_1750 ctx) { return defaultState; }

    /** A player uses (right-clicks) the block with nothing taking the click first. */
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    public class_3610 getFluidState(class_2680 state) { return class_3612.field_15906.method_15785(); }

    public class_2680 getStateForNeighborUpdate(class_2680 state, class_4538 world, class_2338 pos, class_2350 direction,
                                                class_2338 neighborPos, class_2680 neighborState) {
        return state;
    }

    /** Drops the block's item (unless its settings drop nothing) as an item entity at the position. */
    public static void method_9610(class_2680 state, class_1936 world, class_2338 pos, class_2586 blockEntity) {
        if (state.method_26204().settings.dropsNothing || !(world instanceof class_1937 w) || w.method_8608()) return;
        // Drops the item with the block's own id, not a loot table roll as in the game.
        class_1792 item = class_7923.field_41178.method_63535(class_7923.field_41175.method_10221(state.method_26204()));
        if (item == class_1802.field_8162) return;
        w.method_8649(new class_1542(w, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(item)));
    }

    @Override public String toString() { return settings.key.method_29177().toString(); }
}
