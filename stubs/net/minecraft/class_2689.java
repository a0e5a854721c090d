// Stand-in for the game's StateManager (class_2689): the properties of a block or fluid and its interned states.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    public interface Factory<O, S> { S create(O owner, Map<class_2769<?>, Comparable<?>> values, class_2689<O, S> manager); }

    private final O owner;
    private final List<class_2769<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<class_2769<?>, Comparable<?>>, S> states = new HashMap<>();

    private class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        this.owner = owner; this.properties = properties; this.factory = factory;
    }

    List<class_2769<?>> properties() { return properties; }

    S state(Map<class_2769<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> factory.create(owner, Map.copyOf(v), this));
    }

    public S method_11664() {
        Map<class_2769<?>, Comparable<?>> values = new HashMap<>();
        for (class_2769<?> p : properties) values.put(p, p.values.get(0));
        return state(values);
    }

    public static class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // Re-adding the same property is skipped silently, and a different property with a
            // taken name is kept; the game's builder throws on any duplicate name.
            for (class_2769<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public class_2689<O, S> build(Factory<O, S> factory) { return new class_2689<>(owner, List.copyOf(properties), factory); }
    }
}
