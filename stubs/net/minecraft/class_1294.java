// Stand-in for the game's StatusEffects (class_1294): the status effects, each with its id.
package net.minecraft;

public enum class_1294 {
    field_5899("minecraft:poison");

    private final String id;
    class_1294(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
