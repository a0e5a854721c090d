// Stand-in for the game's RenderLayers (class_12249): named render layers; an instance is one layer.
package net.minecraft;

public final class class_12249 {
    private static final class_12249 DEBUG_QUADS = new class_12249("debug_quads");
    private final String name;

    private class_12249(String name) { this.name = name; }

    public static class_12249 method_76023() { return DEBUG_QUADS; }

    @Override public String toString() { return name; }
}
