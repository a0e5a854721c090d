// Stand-in for the game's EntityRenderState (class_10017): what one frame draws of an entity.
package net.minecraft;

public class class_10017 {
    public double x, y, z;
    public int field_61820;
}
