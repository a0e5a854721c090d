// Stand-in for the game's TrackedData (class_2940): one synced entity value slot with its handler.
package net.minecraft;

public final class class_2940<T> {
    final int id;
    final class_2943<T> handler;

    class_2940(int id, class_2943<T> handler) { this.id = id; this.handler = handler; }
}
