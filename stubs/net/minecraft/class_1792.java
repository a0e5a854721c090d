// Stand-in for the game's Item (class_1792): an item kind with its id, stack size and the use hooks the console's flows call.
package net.minecraft;

import java.util.Objects;

public class class_1792 {
    private final class_5321<class_1792> key;
    final int maxCount, maxDamage;

    public class_1792(class_1793 settings) {
        key = Objects.requireNonNull(settings.key, "Item id not set");
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
    }

    /** Used in the air (right-click with nothing targeted). */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }

    /** Used on a block (right-click on it, after the block's own use passed). */
    public class_1269 useOnBlock(class_1838 ctx) { return class_1269.field_5811; }

    public String method_7876() { return "item." + key.method_29177().method_12836() + "." + key.method_29177().method_12832(); }

    @Override public String toString() { return key.method_29177().toString(); }

    public static class class_1793 {
        class_5321<class_1792> key;
        int maxCount = 64, maxDamage;

        public class_1793 method_63686(class_5321<class_1792> key) { this.key = key; return this; }
        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 maxDamage(int maxDamage) { this.maxDamage = maxDamage; maxCount = 1; return this; }
    }
}
