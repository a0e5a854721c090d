// Stand-in for the game's SubtitleS2CPacket (class_5903): the subtitle text sent to a player.
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
}
