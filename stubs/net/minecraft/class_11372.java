// Stand-in for the game's WriteView (class_11372): typed writes into an NbtCompound.
package net.minecraft;

public class class_11372 {
    private final class_2487 nbt;

    public class_11372(class_2487 nbt) {
        this.nbt = nbt;
    }

    public void method_71465(String key, int value) {
        nbt.method_10569(key, value);
    }

    public void method_71463(String key, double value) {
        nbt.method_10549(key, value);
    }

    public void method_71469(String key, String value) {
        nbt.method_10582(key, value);
    }
}
