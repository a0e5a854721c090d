// Stand-in for the game's PlayerAbilities (class_1656): what the player's game mode lets them do.
package net.minecraft;

public class class_1656 {
    public boolean field_7476 = true;
    public boolean field_7477;
}
