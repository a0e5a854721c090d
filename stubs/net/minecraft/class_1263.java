// Stand-in for the game's Inventory (class_1263): slots of item stacks that can be cleared.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    class_1799 method_5438(int slot);
    void method_5448();
}
