// Stand-in for the game's ItemRenderState (class_10428): the stack and item model an item render draws.
package net.minecraft;

public class class_10428 {
    public class_1799 stack;
    public class_2960 model;
    public int field_55312;

    public void method_65581(class_1297 entity, class_1799 stack, class_10442 models) {
        this.stack = stack;
        this.model = models.resolve(stack);
    }
}
