// Stand-in for the game's Text / MutableText (class_2561): literal content, a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String content) {
        this.content = content;
    }

    public static class_2561 method_43470(String content) { return new class_2561(content); }
    public static class_2561 method_43473() { return new class_2561(""); }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_2561 method_27696(class_2583 fill) {
        style = fill.withParent(style);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        // Only the formatting's colour is applied; the game's formatted also sets bold, italic and
        // the other modifier formattings.
        style = style.method_27703(class_5251.method_27717(formatting.color));
        return this;
    }

    public class_2583 method_10866() { return style; }

    public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 s : siblings) out.append(s.getString());
        return out.toString();
    }

    public String plain() { return getString().replaceAll("§.", ""); }
}
