// Stand-in for the game's FlowableFluid (class_3609): a fluid with still and flowing forms (flow itself is not simulated).
package net.minecraft;

public abstract class class_3609 extends class_3611 {
    /**
     * No falling flag here, so flowing water never gets the extra 8 the game adds for falling
     * fluid.
     */
    public static final class_2769<Integer> field_15900 = class_2769.range("level", 1, 8);

    public abstract class_3611 method_15750();
    public abstract class_3611 method_15751();
    protected abstract boolean method_15737(class_3218 world);
    protected abstract void method_15730(class_1936 world, class_2338 pos, class_2680 state);
    public abstract int method_15733(class_4538 world);
    public abstract int method_15739(class_4538 world);

    /** The fluid block's LEVEL for this fluid state: 0 for a source, 8 - level for flowing. */
    protected static int method_15741(class_3610 state) {
        return state.method_15771() ? 0 : 8 - Math.min(state.method_15761(), 8);
    }
}
