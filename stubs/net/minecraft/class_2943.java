// Stand-in for the game's TrackedDataHandlerRegistry (class_2943): the value handlers of tracked data, each checking its value type.
package net.minecraft;

public final class class_2943<T> {
    public static final class_2943<Integer> field_13327 = new class_2943<>(Integer.class);
    public static final class_2943<String> field_13326 = new class_2943<>(String.class);

    private final Class<T> type;

    private class_2943(Class<T> type) { this.type = type; }

    T check(Object value) {
        if (!type.isInstance(value)) throw new IllegalArgumentException("expected " + type.getSimpleName() + ", got " + value);
        return type.cast(value);
    }
}
