// Stand-in for the game's SkullBlockEntityModel (class_5598): a skull model built from a named model part.
package net.minecraft;

public abstract class class_5598 {
    private static int built;
    private final String part;
    private final int number = ++built;

    protected class_5598(String part) { this.part = part; }

    // Numbered, so a frame shows which model instance drew a skull.
    @Override public String toString() { return getClass().getSimpleName() + "#" + number + "(" + part + ")"; }
}
