// Stand-in for the game's ItemModelManager (class_10442): maps an item stack to its item model id.
package net.minecraft;

public class class_10442 {
    public class_2960 resolve(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return class_2960.method_60655(id.method_12836(), "item/" + id.method_12832());
    }
}
