// Stand-in for the game's state Property (class_2769): a named block/fluid state property with its allowed values.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    final List<T> values;

    private class_2769(String name, Class<T> type, List<T> values) { this.name = name; this.type = type; this.values = values; }

    public static class_2769<Boolean> bool(String name) { return new class_2769<>(name, Boolean.class, List.of(false, true)); }
    /**
     * Accepts any bounds, unlike the game's IntProperty, which throws for a negative min or a max
     * not above min.
     */
    public static class_2769<Integer> range(String name, int min, int max) {
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        return new class_2769<>(name, Integer.class, List.copyOf(v));
    }
    public static class_2769<class_2350> directions(String name, Iterable<class_2350> dirs) {
        List<class_2350> v = new ArrayList<>();
        dirs.forEach(v::add);
        return new class_2769<>(name, class_2350.class, List.copyOf(v));
    }

    T cast(Object value) {
        T v = type.cast(value);
        if (!values.contains(v)) throw new IllegalArgumentException("Value " + value + " is not allowed for property " + name);
        return v;
    }

    public String name() { return name; }
    String format(Object v) { return v instanceof class_2350 d ? d.method_10151() : String.valueOf(v); }
    @Override public String toString() { return name; }
}
