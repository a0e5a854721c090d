// Stand-in for the game's permission level type (class_12094): a numeric op level to compare against.
package net.minecraft;

public record class_12094(int level) {
    public static final class_12094 field_63196 = new class_12094(4);
}
