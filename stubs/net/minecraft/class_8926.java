// Stand-in for the game's OxidizableGrateBlock (class_8926): a copper grate (see-through, collidable).
package net.minecraft;

public class class_8926 extends class_2248 {
    public class_8926(class_4970.class_2251 settings) { super(settings); }
}
