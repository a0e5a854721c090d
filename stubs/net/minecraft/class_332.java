// Stand-in for the game's DrawContext (class_332): records each draw call of a HUD frame as a printable line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public int method_51433(class_310.TextRenderer renderer, String text, int x, int y, int color, boolean shadow) {
        lines.add(String.format(Locale.ROOT, "text \"%s\" at %d %d color %08X%s", text.replaceAll("§.", ""), x, y, color, shadow ? " shadow" : ""));
        return x + renderer.method_1727(text);
    }

    /**
     * Records even an empty stack, unlike the game's DrawContext, which draws nothing for one.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        lines.add("item " + id + " x" + stack.method_7947() + " at " + x + " " + y
                + " icon " + class_310.texture(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832())));
    }

    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        lines.add(String.format(Locale.ROOT, "texture %s (%s) at %d %d size %dx%d uv %.1f %.1f of %dx%d",
                class_310.texture(texture), pipeline, x, y, width, height, u, v, textureWidth, textureHeight));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format(Locale.ROOT, "fill %d %d to %d %d color %08X", x1, y1, x2, y2, color));
    }
}
