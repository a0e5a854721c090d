// Stand-in for the game's SkullEntityModel (class_607): the plain head model of the mob skulls.
package net.minecraft;

public class class_607 extends class_5598 {
    public class_607(String part) { super(part); }
}
