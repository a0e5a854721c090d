// Stand-in for the game's Style (class_2583): colour, bold and italic of a text (null = inherited).
package net.minecraft;

public record class_2583(class_5251 color, Boolean bold, Boolean italic) {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    public class_2583 method_27703(class_5251 color) { return new class_2583(color, bold, italic); }
    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold, italic); }
    public class_2583 method_10978(Boolean italic) { return new class_2583(color, bold, italic); }

    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
            italic != null ? italic : parent.italic);
    }
}
