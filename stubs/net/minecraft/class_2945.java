// Stand-in for the game's DataTracker (class_2945): an entity's registered synced values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static int nextId;
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) { this.values = values; }

    /**
     * Ignores the owner and numbers ids from one counter shared by all classes, unlike the game,
     * which numbers tracked data per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2943<T> handler) {
        return new class_2940<>(nextId++, handler);
    }

    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("tracked data " + data.id + " not registered");
        return data.handler.check(values.get(data));
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("tracked data " + data.id + " not registered");
        values.put(data, data.handler.check(value));
    }

    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) {}

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            if (values.put(data, data.handler.check(value)) != null) throw new IllegalArgumentException("duplicate tracked data " + data.id);
            return this;
        }

        public class_2945 method_56914() { return new class_2945(values); }
    }
}
