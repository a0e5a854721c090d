// Stand-in for the game's WallSkullBlock (class_2549): a skull hung on a wall, facing away from it.
package net.minecraft;

public class class_2549 extends class_2190 {
    public static final class_2769<class_2350> FACING = class_2769.directions("facing", class_2350.class_2353.field_11062);

    public class_2549(class_2484.class_2485 type, class_4970.class_2251 settings) { super(type, settings); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(FACING); }

    @Override public class_2680 getPlacementState(class_1750 ctx) { return method_9564().method_11657(FACING, ctx.method_8038()); }
}
