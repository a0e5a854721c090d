// Stand-in for the game's RespawnAnchorBlock (class_4969): the respawn anchor block.
package net.minecraft;

public class class_4969 extends class_2248 {
    public class_4969(class_4970.class_2251 settings) { super(settings); }
}
