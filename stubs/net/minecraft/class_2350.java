// Stand-in for the game's Direction (class_2350): the six block faces with their unit offsets.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String name;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) { this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public String method_10151() { return name; }
    public class_2350 method_10153() {
        for (class_2350 d : values()) if (d.dx == -dx && d.dy == -dy && d.dz == -dz) return d;
        throw new IllegalStateException();
    }

    public enum class_2353 implements Iterable<class_2350> {
        /**
         * Only the horizontal group exists here; the game's Type also has a vertical group and
         * also serves as a predicate.
         */
        field_11062(field_11043, field_11034, field_11035, field_11039);

        private final List<class_2350> dirs;
        class_2353(class_2350... dirs) { this.dirs = List.of(dirs); }

        @Override public Iterator<class_2350> iterator() { return dirs.iterator(); }
    }
}
