// Stand-in for the game's FlintAndSteelItem (class_1786): lights an unlit candle it is used on, wearing itself down.
package net.minecraft;

/**
 * Lights only candles here; the game's also starts fires and lights campfires and candle cakes.
 */
public class class_1786 extends class_1792 {
    public class_1786(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 useOnBlock(class_1838 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof class_5540) || state.method_11654(class_5540.field_27083)) return class_1269.field_5811;
        world.method_8652(pos, state.method_11657(class_5540.field_27083, true), 11);
        world.method_8396(ctx.method_8036(), pos, class_3417.field_15145, class_3419.field_15245, 1.0F, 1.0F);
        ctx.method_8041().method_7970(1, ctx.method_8036(), ctx.method_20287() == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        return class_1269.field_5812;
    }
}
