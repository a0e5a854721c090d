// Stand-in for the game's WorldBorder (class_2784): a square border centred on 0 0.
package net.minecraft;

public class class_2784 {
    /**
     * Fixed here; the game's border can be moved and resized.
     */
    private final double halfSize = 29999984;

    public double method_11976() { return -halfSize; }
    public double method_11963() { return halfSize; }
    public double method_11958() { return -halfSize; }
    public double method_11977() { return halfSize; }
}
