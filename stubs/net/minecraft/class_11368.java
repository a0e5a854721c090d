// Stand-in for the game's ReadView (class_11368): typed reads with defaults from an NbtCompound.
package net.minecraft;

import java.util.Optional;

/**
 * Gives the stored value or the fallback, reporting a present key of another type.
 */
public class class_11368 {
    private final class_8942 reporter;
    private final class_2487 nbt;

    public class_11368(class_8942 reporter, class_2487 nbt) {
        this.reporter = reporter;
        this.nbt = nbt;
    }

    private <T> T read(String key, Optional<T> value, T fallback) {
        if (value.isPresent()) return value.get();
        if (nbt.method_10545(key)) reporter.report("Key " + key + " has the wrong type");
        return fallback;
    }

    public int method_71424(String key, int fallback) {
        return read(key, nbt.method_10550(key), fallback);
    }

    public double method_71422(String key, double fallback) {
        return read(key, nbt.method_10574(key), fallback);
    }

    public String method_71428(String key, String fallback) {
        return read(key, nbt.method_10558(key), fallback);
    }
}
