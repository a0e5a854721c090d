// Stand-in for the game's PlayerListS2CPacket (class_2703): a player list update for one player.
package net.minecraft;

public record class_2703(class_2703.class_5893 action, class_3222 player) implements class_2596 {
    /**
     * Only one action exists here, unlike the game's several.
     */
    public enum class_5893 {
        field_29139
    }
}
