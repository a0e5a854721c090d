// Stand-in for the game's State (class_2688): an owner with immutable property values, interned by its state manager.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final class_2689<O, S> manager;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values, class_2689<O, S> manager) {
        this.owner = owner; this.values = values; this.manager = manager;
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.cast(values.get(property));
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<class_2769<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, property.cast(value));
        return manager.state(next);
    }

    /** The state with the named property set to the value as the state prints it (the console's `id[name=value]`). */
    public S with(String name, String value) {
        for (class_2769<?> p : manager.properties())
            if (p.name().equals(name))
                for (Object v : p.values) if (p.format(v).equals(value)) return withValue(p, v);
        throw new IllegalArgumentException("No value " + name + "=" + value + " in " + owner);
    }

    private <T extends Comparable<T>> S withValue(class_2769<T> property, Object value) { return method_11657(property, property.cast(value)); }

    @Override public String toString() {
        if (values.isEmpty()) return String.valueOf(owner);
        // Properties print in the order the builder added them, whereas the game sorts them by
        // name: a pane here prints north,south,west,east, and the game prints
        // east,north,south,west.
        return owner + manager.properties().stream().map(p -> p.name() + "=" + p.format(values.get(p)))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
