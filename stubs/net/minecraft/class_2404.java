// Stand-in for the game's FluidBlock (class_2404): the block of a fluid; its LEVEL gives the fluid state found there.
package net.minecraft;

public class class_2404 extends class_2248 {
    public static final class_2769<Integer> field_11278 = class_2769.range("level", 0, 15);
    private final class_3609 fluid;

    public class_2404(class_3609 fluid, class_4970.class_2251 settings) {
        super(settings);
        this.fluid = fluid;
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11278); }

    /** Level 0 is the still source; 1..7 are flowing levels 7..1, 8 and above falling (flowing level 8). */
    @Override
    public class_3610 getFluidState(class_2680 state) {
        int level = state.method_11654(field_11278);
        if (level == 0) return fluid.method_15751().method_15785();
        // Levels 8 and up lack the game's falling flag here.
        return fluid.method_15750().method_15785().method_11657(class_3609.field_15900, level >= 8 ? 8 : 8 - level);
    }
}
