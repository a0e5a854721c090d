// Stand-in for the game's CameraRenderState (class_12075): where the camera of the frame is.
package net.minecraft;

public record class_12075(class_243 pos) {}
