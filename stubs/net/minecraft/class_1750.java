// Stand-in for the game's ItemPlacementContext (class_1750): where a used item would put a block, and whether it may.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 placePos;

    /** The clicked block is replaced when it is replaceable (air, fluid, ...), else the block goes next to the clicked face. */
    public class_1750(class_1838 ctx) {
        super(ctx);
        class_2338 clicked = ctx.method_8037();
        placePos = method_8045().method_8320(clicked).isReplaceable() ? clicked : clicked.method_10093(ctx.method_8038());
    }

    @Override public class_2338 method_8037() { return placePos; }

    public boolean method_7716() { return method_8045().method_8320(placePos).isReplaceable(); }
}
