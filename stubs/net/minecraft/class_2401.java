// Stand-in for the game's LeverBlock (class_2401): a switch whose use toggles POWERED.
package net.minecraft;

public class class_2401 extends class_2248 {
    public static final class_2769<Boolean> field_11265 = class_2769.bool("powered");
    private static final class_3414 CLICK = class_3414.method_47908(class_2960.method_60654("block.lever.click"));

    public class_2401(class_4970.class_2251 settings) { super(settings); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11265); }

    @Override
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_2680 next = state.method_11657(field_11265, !state.method_11654(field_11265));
        // Sets only this block; the game also updates neighbours so redstone sees the new power.
        world.method_8501(pos, next);
        world.method_8396(null, pos, CLICK, class_3419.field_15245, 0.3F, next.method_11654(field_11265) ? 0.6F : 0.5F);
        return class_1269.field_5812;
    }
}
