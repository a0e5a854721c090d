// Stand-in for the game's ParticleTypes (class_2398): the particle types the mod spawns, each with its id.
package net.minecraft;

public enum class_2398 {
    field_11205("minecraft:happy_villager"), field_11207("minecraft:end_rod"), field_11215("minecraft:totem_of_undying");

    private final class_2960 id;
    class_2398(String id) { this.id = class_2960.method_60654(id); }

    @Override public String toString() { return id.toString(); }
}
