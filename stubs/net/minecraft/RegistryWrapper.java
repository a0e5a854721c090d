// Stand-in for the game's RegistryWrapper: the keys of one registry, and a lookup of such wrappers by registry key.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class RegistryWrapper<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final Collection<class_2960> ids;

    public RegistryWrapper(class_5321<? extends class_2378<T>> registry, Collection<class_2960> ids) { this.registry = registry; this.ids = ids; }

    /**
     * Keeps only the registry's ids, so wrappers here can stream keys but give no entries or tags,
     * unlike the game's.
     */
    public static <T> RegistryWrapper<T> of(class_2378<T> registry) { return new RegistryWrapper<>(registry.key(), registry.method_10235()); }

    public Stream<class_5321<T>> method_46754() { return ids.stream().map(id -> class_5321.method_29179(registry, id)); }

    public static class WrapperLookup {
        private final Map<class_5321<?>, RegistryWrapper<?>> wrappers = new HashMap<>();

        public WrapperLookup(RegistryWrapper<?>... wrappers) { for (RegistryWrapper<?> w : wrappers) this.wrappers.put(w.registry, w); }

        @SuppressWarnings("unchecked")
        public <T> RegistryWrapper<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
            RegistryWrapper<?> w = wrappers.get(key);
            if (w == null) throw new IllegalStateException("Missing registry: " + key.method_29177());
            return (RegistryWrapper<T>) w;
        }
    }
}
