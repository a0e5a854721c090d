// Stand-in for the game's NbtReadView (class_11352): a ReadView over an NbtCompound.
package net.minecraft;

public class class_11352 extends class_11368 {
    private class_11352(class_8942 reporter, class_2487 nbt) {
        super(reporter, nbt);
    }

    public static class_11368 method_71417(class_8942 reporter, RegistryWrapper.WrapperLookup registries, class_2487 nbt) {
        return new class_11352(reporter, nbt);
    }
}
