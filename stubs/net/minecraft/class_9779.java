// Stand-in for the game's RenderTickCounter (class_9779): the partial tick of the frame being drawn.
package net.minecraft;

public record class_9779(float tickDelta) {}
