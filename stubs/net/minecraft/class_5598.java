// Stand-in for the game's SkullBlockEntityModel (class_5598): a skull model built from a named model part.
package net.minecraft;

public abstract class class_5598 {
    private final String part;

    protected class_5598(String part) { this.part = part; }

    @Override public String toString() { return getClass().getSimpleName() + "(" + part + ")"; }
}
