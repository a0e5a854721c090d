// Stand-in for the game's Formatting (class_124): chat formatting codes with their colours.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
