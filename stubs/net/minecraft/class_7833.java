// Stand-in for the game's RotationAxis (class_7833): an axis that turns an angle into a 4x4 rotation matrix.
package net.minecraft;

public record class_7833(float x, float y, float z) {
    public static final class_7833 field_40714 = new class_7833(1, 0, 0);
    public static final class_7833 field_40716 = new class_7833(0, 1, 0);

    public float[] rotationDegrees(float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
        return new float[] {
            t * x * x + c,     t * x * y - s * z, t * x * z + s * y, 0,
            t * x * y + s * z, t * y * y + c,     t * y * z - s * x, 0,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c,     0,
            0, 0, 0, 1};
    }
}
