// Stand-in for the game's BlockEntity (class_2586): data attached to a block at a position, saved to and read from NBT.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 pos;
    private final class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        if (!type.method_20526(state)) throw new IllegalStateException("Invalid block entity " + type + " state at " + pos + ", got " + state);
        this.type = type;
        this.pos = pos.method_10062();
        this.cachedState = state;
    }

    public class_2338 method_11016() { return pos; }
    public class_2680 method_11010() { return cachedState; }

    public class_2487 method_38244(RegistryWrapper.WrapperLookup registries) {
        class_2487 nbt = new class_2487();
        writeData(nbt);
        return nbt;
    }

    public void method_58690(class_11368 view) { readData(view); }

    protected void writeData(class_2487 nbt) {}
    protected void readData(class_11368 view) {}

    /** The type, position and saved data (when there is any), as `block` prints it. */
    @Override public String toString() {
        class_2487 nbt = new class_2487();
        writeData(nbt);
        String data = nbt.toJson().size() > 0 ? " " + nbt.toJson() : "";
        return type + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + data;
    }
}
