// Stand-in for the game's Random (class_5819): a plain seeded java.util.Random.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random;

    private class_5819(long seed) { random = new java.util.Random(seed); }

    public static class_5819 method_43047() { return new class_5819(System.nanoTime()); }

    public void method_43052(long seed) { random.setSeed(seed); }
    public float method_43057() { return random.nextFloat(); }
    public long method_43055() { return random.nextLong(); }
}
