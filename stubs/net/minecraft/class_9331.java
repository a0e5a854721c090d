// Stand-in for the game's component.ComponentType (class_9331): a typed key of a stack's component map.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
