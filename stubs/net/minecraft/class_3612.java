// Stand-in for the game's Fluids (class_3612): the empty fluid and water (still and flowing), registered by id.
package net.minecraft;

import java.util.Optional;

public final class class_3612 {
    /**
     * Only the empty fluid and still and flowing water are registered here; the game's Fluids also
     * registers still and flowing lava.
     */
    public static final class_3611 field_15906 = register("empty", new Empty());
    public static final class_3609 field_15910 = register("water", new Water());
    public static final class_3609 field_15909 = register("flowing_water", new FlowingWater());

    private static <T extends class_3611> T register(String id, T fluid) {
        return class_2378.method_10230(class_7923.field_41173, class_2960.method_60654(id), fluid);
    }

    private static final class Empty extends class_3611 {
        @Override public class_1792 method_15774() { return class_1802.field_8162; }
        @Override public boolean method_15777(class_3610 s, class_1922 w, class_2338 p, class_3611 f, class_2350 d) { return true; }
        @Override public int method_15789(class_4538 world) { return 0; }
        @Override protected float method_15784() { return 0; }
        @Override public class_2680 method_15790(class_3610 state) { return class_2246.field_10124.method_9564(); }
        @Override public boolean method_15793(class_3610 state) { return false; }
        @Override public int method_15779(class_3610 state) { return 0; }
    }

    private static class Water extends class_3609 {
        @Override public class_3611 method_15750() { return field_15909; }
        @Override public class_3611 method_15751() { return field_15910; }
        @Override public class_1792 method_15774() { return class_1802.WATER_BUCKET; }
        @Override public Optional<class_3414> method_32359() { return Optional.of(class_3417.field_15126); }
        @Override protected boolean method_15737(class_3218 world) { return world.method_64395().method_76185(class_1928.field_40884); }
        @Override protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {
            class_2248.method_9610(state, world, pos, world.method_8321(pos));
        }
        @Override public int method_15733(class_4538 world) { return 4; }
        @Override public int method_15739(class_4538 world) { return 1; }
        @Override public int method_15789(class_4538 world) { return 5; }
        @Override public boolean method_15777(class_3610 s, class_1922 w, class_2338 p, class_3611 f, class_2350 d) {
            return d == class_2350.field_11033 && !method_15780(f);
        }
        @Override protected float method_15784() { return 100; }
        @Override public class_2680 method_15790(class_3610 state) {
            return class_2246.field_10382.method_9564().method_11657(class_2404.field_11278, method_15741(state));
        }
        @Override public boolean method_15780(class_3611 f) { return f == field_15910 || f == field_15909; }
        @Override public boolean method_15793(class_3610 state) { return true; }
        @Override public int method_15779(class_3610 state) { return 8; }
    }

    private static final class FlowingWater extends Water {
        @Override protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { builder.method_11667(field_15900); }
        @Override public boolean method_15793(class_3610 state) { return false; }
        @Override public int method_15779(class_3610 state) { return state.method_11654(field_15900); }
    }
}
