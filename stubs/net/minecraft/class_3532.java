// Stand-in for the game's MathHelper (class_3532): numeric helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}
    public static int method_15357(double v) { return (int) Math.floor(v); }
}
