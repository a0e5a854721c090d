// Stand-in for the game's GameMode (class_1934): survival, creative, adventure, spectator.
package net.minecraft;

public enum class_1934 {
    field_9215("survival"), field_9220("creative"), field_9216("adventure"), field_9219("spectator");

    private final String id;
    class_1934(String id) { this.id = id; }

    public String method_8381() { return id; }
    public boolean method_8387() { return this == field_9216 || this == field_9219; }

    public static class_1934 method_8378(String id, class_1934 fallback) {
        for (class_1934 m : values()) if (m.id.equals(id)) return m;
        return fallback;
    }
}
