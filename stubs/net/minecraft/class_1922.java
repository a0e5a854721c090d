// Stand-in for the game's BlockView (class_1922): reads blocks, block entities, fluids, and raycasts through them.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
    class_2586 method_8321(class_2338 pos);

    default class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** Walks the blocks along the segment; the first solid one (fluids too unless NONE) is hit, else a miss at the end. */
    default class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.method_17750(), b = ctx.method_17747();
        double[] start = {a.field_1352, a.field_1351, a.field_1350};
        double[] d = {b.field_1352 - start[0], b.field_1351 - start[1], b.field_1350 - start[2]};
        int[] cell = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(start[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            tMax[i] = step[i] > 0 ? (cell[i] + 1 - start[i]) / d[i] : step[i] < 0 ? (start[i] - cell[i]) / -d[i] : Double.POSITIVE_INFINITY;
        }
        class_2350 side = facing(-d[0], -d[1], -d[2]);
        double t = 0;
        while (t <= 1) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            class_2680 state = method_8320(pos);
            boolean fluid = state.method_26204() instanceof class_2404;
            // Every non-air block counts as a full cube here, so blocks without collision, such as
            // cobweb, also stop the ray, and a flowing fluid counts the same as a source; the game
            // tests the outline or collision shape the context asks for, and applies the fluid
            // mode's own rule.
            if (!state.method_26215() && !(fluid && ctx.fluidHandling() == class_3959.class_242.field_1348)) {
                return new class_3965(new class_243(start[0] + d[0] * t, start[1] + d[1] * t, start[2] + d[2] * t), side, pos, false);
            }
            int axis = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            t = tMax[axis];
            tMax[axis] += tDelta[axis];
            cell[axis] += step[axis];
            side = facing(axis == 0 ? -step[0] : 0, axis == 1 ? -step[1] : 0, axis == 2 ? -step[2] : 0);
        }
        return class_3965.method_17778(b, facing(-d[0], -d[1], -d[2]), class_2338.method_49637(b.field_1352, b.field_1351, b.field_1350));
    }

    private static class_2350 facing(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x > 0 ? class_2350.field_11034 : class_2350.field_11039;
        if (ay >= az) return y > 0 ? class_2350.field_11036 : class_2350.field_11033;
        return z > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }
}
