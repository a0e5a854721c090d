// Stand-in for the game's MatrixStack (class_4587): a stack of plain row-major 4x4 float matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1})); }

    public void method_22903() { stack.push(new class_4665(stack.peek().pose.clone())); }
    public void method_22909() { stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_46416(float x, float y, float z) {
        method_22907(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }
    public void method_22905(float x, float y, float z) {
        method_22907(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }
    /**
     * Takes a raw row-major matrix, where the game's multiply takes a quaternion; entries here
     * carry no normal matrix to update.
     */
    public void method_22907(float[] m) {
        float[] p = stack.peek().pose, r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i * 4 + j] += p[i * 4 + k] * m[k * 4 + j];
        System.arraycopy(r, 0, p, 0, 16);
    }

    // MatrixStack$Entry
    public static class class_4665 {
        final float[] pose;

        class_4665(float[] pose) { this.pose = pose; }

        public float[] transform(float x, float y, float z) {
            float[] out = new float[3];
            for (int i = 0; i < 3; i++) out[i] = pose[i * 4] * x + pose[i * 4 + 1] * y + pose[i * 4 + 2] * z + pose[i * 4 + 3];
            return out;
        }
    }
}
