// Stand-in for the game's ItemEntity (class_1542): a dropped item stack lying in the world.
package net.minecraft;

/**
 * Saves and loads its stack as an item id and a count, not the game's nested item compound.
 */
public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    @Override
    protected void method_5652(class_11372 out) {
        out.method_71469("Item", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        out.method_71465("Count", stack.method_7947());
    }

    @Override
    protected void method_5749(class_11368 in) {
        stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(in.method_71428("Item", "air"))), in.method_71424("Count", 0));
    }

    @Override
    public String toString() {
        return super.toString() + " (" + stack + ")";
    }
}
