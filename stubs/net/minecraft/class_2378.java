// Stand-in for the game's Registry (class_2378): a map between ids and values, optionally with a default entry.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key, class_2960 defaultId) { this.key = key; this.defaultId = defaultId; }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        return method_39197(registry, class_5321.method_29179(registry.key, id), value);
    }
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        class_2960 id = key.method_29177();
        // Only a repeated id is refused, and registration works at any time, whereas the game's
        // registries throw on any registration once they are frozen.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.method_29177());
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_5321<? extends class_2378<T>> key() { return key; }
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }
    public T method_63535(class_2960 id) {
        T v = byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }
    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }
    public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }
}
