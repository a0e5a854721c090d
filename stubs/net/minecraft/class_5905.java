// Stand-in for the game's TitleFadeS2CPacket (class_5905): title fade-in, stay and fade-out ticks.
package net.minecraft;

public record class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) implements class_2596 {
}
