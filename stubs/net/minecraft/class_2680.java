// Stand-in for the game's BlockState (class_2680): a block with its property values.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_2688<class_2248, class_2680> {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<class_2248, class_2680> manager) {
        super(block, values, manager);
    }

    public class_2248 method_26204() { return owner; }
    public boolean method_27852(class_2248 block) { return owner == block; }
    public boolean method_26215() { return owner.settings.air; }
    public class_3610 method_26227() { return owner.getFluidState(this); }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return new class_265(!owner.settings.collidable); }
    public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
        return owner.onUse(this, world, hit.method_17777(), player, hit);
    }

    public boolean isReplaceable() { return owner.settings.replaceable; }
    /** Whether a block placed by the given context may take this state's place (canReplace). */
    public boolean method_26166(class_1750 ctx) { return isReplaceable(); }

    public class_2680 method_26191(class_4538 world, class_4538 tickView, class_2338 pos, class_2350 direction,
                                   class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        return owner.getStateForNeighborUpdate(this, world, pos, direction, neighborPos, neighborState);
    }
}
