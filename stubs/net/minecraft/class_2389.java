// Stand-in for the game's PaneBlock (class_2389): glass panes and iron bars, connecting to solid or pane neighbours.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_2389 extends class_2248 {
    private static final Map<class_2350, class_2769<Boolean>> SIDES = new EnumMap<>(class_2350.class);
    static {
        for (class_2350 d : class_2350.class_2353.field_11062) SIDES.put(d, class_2769.bool(d.method_10151()));
    }

    public class_2389(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        SIDES.values().forEach(builder::method_11667);
    }

    @Override
    public class_2680 getPlacementState(class_1750 ctx) {
        class_2680 state = method_9564();
        for (class_2350 d : SIDES.keySet()) {
            class_2338 n = ctx.method_8037().method_10093(d);
            state = getStateForNeighborUpdate(state, ctx.method_8045(), ctx.method_8037(), d, n, ctx.method_8045().method_8320(n));
        }
        return state;
    }

    @Override
    public class_2680 getStateForNeighborUpdate(class_2680 state, class_4538 world, class_2338 pos, class_2350 direction,
                                                class_2338 neighborPos, class_2680 neighborState) {
        class_2769<Boolean> side = SIDES.get(direction);
        if (side == null) return state;
        // Joins any neighbour whose collision shape is not empty; the game instead needs a solid
        // full face toward the pane, and it also joins walls.
        boolean connect = neighborState.method_26204() instanceof class_2389 || !neighborState.method_26220(world, neighborPos).method_1110();
        return state.method_11657(side, connect);
    }
}
