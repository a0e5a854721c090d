// Stand-in for the game's PlayerInventory (class_1661): 36 main slots with a selected hotbar slot.
package net.minecraft;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int field_7545;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() { return main.length; }
    public class_1799 method_5438(int slot) { return main[slot]; }
    public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }
    public class_1799 method_7391() { return main[field_7545]; }

    /** Merges the stack into matching stacks, then empty slots; what fits leaves the given stack. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 s = main[i];
            if (!s.method_7960() && class_1799.method_31577(s, stack)) {
                int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                if (move > 0) { s.method_7933(move); stack.method_7934(move); }
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }
}
