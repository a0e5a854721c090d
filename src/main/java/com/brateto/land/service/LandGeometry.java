package com.brateto.land.service;

import com.brateto.land.model.LandSection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_2338;

/**
 * Stateless pure helpers for land-section geometry: flood-fill, convex hull, expansion,
 * XZ-column boundary extraction, and containment checks.
 *
 * <p>All methods are deterministic and depend only on their inputs. No world state,
 * no Minecraft server side state, no shared mutables.
 */
public class LandGeometry {

    /** Default cap on flood-fill visited positions — if exceeded, the operation is declared overflow. */
    public static final int FLOOD_FILL_CAP = 2_000_000;
    /** Cap on the frontier positions returned in {@link FloodFillResult.Overflowed}. */
    public static final int FRONTIER_CAP = 100_000;
    /** Standard Minecraft world min Y. */
    public static final int WORLD_MIN_Y = -64;
    /** Standard Minecraft world max Y. */
    public static final int WORLD_MAX_Y = 320;

    /**
     * Outcome of a single flood-fill pass.
     *
     * <ul>
     *   <li>{@link Ok} — the seen set is complete (closed region).</li>
     *   <li>{@link Overflowed} — the cap was hit; the frontier holds up to
     *       {@link #FRONTIER_CAP} positions still pending exploration.</li>
     * </ul>
     */
    public sealed interface FloodFillResult permits FloodFillResult.Ok, FloodFillResult.Overflowed {
        record Ok(Set<class_2338> visited) implements FloodFillResult {}
        record Overflowed(List<class_2338> frontier) implements FloodFillResult {}
    }

    /**
     * Performs a 6-connected BFS flood-fill from {@code origin}, expanding only
     * through positions where {@code passable.test(pos)} is true.
     *
     * @param origin starting position (always included in the seen set)
     * @param passable predicate selecting which blocks this fill may traverse
     * @param cap maximum number of positions to visit before declaring overflow
     * @return {@link FloodFillResult.Ok} with the visited set, or
     *         {@link FloodFillResult.Overflowed} with the remaining frontier
     */
    public static FloodFillResult floodFill(class_2338 origin,
                                            Predicate<class_2338> passable,
                                            int cap) {
        Set<class_2338> visited = new HashSet<>();
        Queue<class_2338> queue = new ArrayDeque<>();
        queue.add(origin);
        visited.add(origin);

        while (!queue.isEmpty()) {
            // The cap is checked before the next node is polled, so visited can exceed cap by up
            // to five additions from the last expansion. A cap of 0 overflows as soon as the
            // origin is counted.
            if (visited.size() > cap) {
                List<class_2338> frontier = new ArrayList<>();
                for (class_2338 p : queue) {
                    frontier.add(p);
                    // The frontier is copied in queue order, oldest first, and stops at
                    // FRONTIER_CAP entries.
                    if (frontier.size() >= FRONTIER_CAP) break;
                }
                return new FloodFillResult.Overflowed(frontier);
            }
            class_2338 cur = queue.poll();
            for (class_2338 next : neighbours(cur)) {
                // Marking a position visited when it is enqueued, rather than when it is polled,
                // keeps it from being queued twice.
                if (visited.contains(next)) continue;
                // Only neighbours are tested against passable. The origin is always included, even
                // if it would fail the test.
                if (!passable.test(next)) continue;
                visited.add(next);
                queue.add(next);
            }
        }
        return new FloodFillResult.Ok(visited);
    }

    /** Returns the 6 face-adjacent neighbours of {@code pos}. */
    public static List<class_2338> neighbours(class_2338 pos) {
        return List.of(
                pos.method_10095(), pos.method_10072(),
                pos.method_10078(), pos.method_10067(),
                pos.method_10084(), pos.method_10074()
        );
    }

    /** Expands every position by its 6 face-adjacent neighbours. */
    public static Set<class_2338> expand6(Set<class_2338> positions) {
        // Each input block yields at most seven positions, so the set is sized up front for that
        // many.
        Set<class_2338> expanded = new HashSet<>(positions.size() * 7);
        for (class_2338 p : positions) {
            expanded.add(p);
            expanded.add(new class_2338(p.method_10263() + 1, p.method_10264(), p.method_10260()));
            expanded.add(new class_2338(p.method_10263() - 1, p.method_10264(), p.method_10260()));
            expanded.add(new class_2338(p.method_10263(), p.method_10264(), p.method_10260() + 1));
            expanded.add(new class_2338(p.method_10263(), p.method_10264(), p.method_10260() - 1));
            expanded.add(new class_2338(p.method_10263(), p.method_10264() + 1, p.method_10260()));
            expanded.add(new class_2338(p.method_10263(), p.method_10264() - 1, p.method_10260()));
        }
        return expanded;
    }

    /**
     * Expands the positional set by 1 block in each horizontal (XZ) axis only.
     */
    public static Set<class_2338> expandXZ(Set<class_2338> positions) {
        // Starting from a copy keeps the originals. Only the four horizontal neighbours are added,
        // so Y never changes.
        Set<class_2338> expanded = new HashSet<>(positions);
        for (class_2338 p : positions) {
            expanded.add(new class_2338(p.method_10263() + 1, p.method_10264(), p.method_10260()));
            expanded.add(new class_2338(p.method_10263() - 1, p.method_10264(), p.method_10260()));
            expanded.add(new class_2338(p.method_10263(), p.method_10264(), p.method_10260() + 1));
            expanded.add(new class_2338(p.method_10263(), p.method_10264(), p.method_10260() - 1));
        }
        return expanded;
    }

    /**
     * Monotone-chain convex hull for a set of XZ block positions.
     * Returns the perimeter vertices of the minimal convex polygon containing all points.
     * Reuses {@link #convexHullOfVertices(List)} after de-duplicating point coordinates.
     */
    public static List<LandSection.Vertex> convexHull(Set<class_2338> positions) {
        Set<Long> seen = new HashSet<>();
        List<LandSection.Vertex> pts = new ArrayList<>();
        for (class_2338 p : positions) {
            // X goes in the high 32 bits and Z in the low 32 bits, with the mask stopping a
            // negative Z from sign-extending over X. This is the same layout as packXZ. Duplicates
            // are dropped because the hull routine assumes distinct points.
            long key = ((long) p.method_10263() << 32) | (p.method_10260() & 0xFFFFFFFFL);
            if (seen.add(key)) {
                pts.add(new LandSection.Vertex(p.method_10263(), p.method_10260()));
            }
        }
        return convexHullOfVertices(pts);
    }

    /**
     * Monotone-chain convex hull of a list of 2-D vertices.
     * Used by {@link #convexHull(Set)}.
     *
     * @return the hull as an ordered list of vertices
     */
    public static List<LandSection.Vertex> convexHullOfVertices(List<LandSection.Vertex> input) {
        int n = input.size();
        // Fewer than three points are returned as a copy, unsorted and unchanged.
        if (n < 3) return new ArrayList<>(input);

        List<LandSection.Vertex> pts = new ArrayList<>(input);
        pts.sort(Comparator.<LandSection.Vertex>comparingInt(v -> v.x)
                .thenComparingInt(v -> v.z));

        List<LandSection.Vertex> hull = new ArrayList<>();
        // Lower hull
        for (LandSection.Vertex p : pts) {
            // A cross product of zero or less pops the middle point, so collinear points are left
            // out and the hull turns counter-clockwise.
            while (hull.size() >= 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0) {
                hull.remove(hull.size() - 1);
            }
            hull.add(p);
        }
        // Upper hull
        int lower = hull.size() + 1;
        for (int i = n - 2; i >= 0; i--) {
            LandSection.Vertex p = pts.get(i);
            while (hull.size() >= lower && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0) {
                hull.remove(hull.size() - 1);
            }
            hull.add(p);
        }
        // The last point added is pts[0], which is already the first hull vertex, so it is
        // removed.
        hull.remove(hull.size() - 1);
        return hull;
    }

    /** Cross product of OA and OB vectors — positive if CCW, negative if CW, 0 if collinear. */
    public static long cross(LandSection.Vertex O, LandSection.Vertex A, LandSection.Vertex B) {
        // The products are computed in long so that large coordinate differences cannot overflow
        // an int.
        return (long)(A.x - O.x) * (B.z - O.z) - (long)(A.z - O.z) * (B.x - O.x);
    }

    /** Packs (x, z) into a single long key. */
    public static long packXZ(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /**
     * A boundary edge in XZ space: the wall segment from {@code (x1, z1)} to
     * {@code (x2, z2)}. Either X varies (Z constant) or Z varies (X constant).
     */
    public record XZEdge(int x1, int z1, int x2, int z2) {}

    /**
     * Computes the boundary edges of an XZ column-set. Each col key is treated as a
     * unit square [x,x+1)×[z,z+1); boundary edges are emitted at every neighbour gap.
     *
     * @param xzColumns packed (x,z) keys
     * @return list of edges, each describing a wall segment in XZ space
     */
    public static List<XZEdge> boundaryEdges(Set<Long> xzColumns) {
        List<XZEdge> edges = new ArrayList<>();
        for (long key : xzColumns) {
            // This reverses packXZ. The arithmetic shift recovers a signed X, and the int cast
            // keeps the low 32 bits as a signed Z.
            int x = (int) (key >> 32);
            int z = (int) key;
            // Each missing neighbour produces one unit edge: north (z-1), south (z+1), west (x-1),
            // east (x+1). Collinear edges are never merged, so a 3-wide straight side gives three
            // edges.
            if (!xzColumns.contains(packXZ(x, z - 1))) edges.add(new XZEdge(x, z, x + 1, z));
            if (!xzColumns.contains(packXZ(x, z + 1))) edges.add(new XZEdge(x, z + 1, x + 1, z + 1));
            if (!xzColumns.contains(packXZ(x - 1, z))) edges.add(new XZEdge(x, z, x, z + 1));
            if (!xzColumns.contains(packXZ(x + 1, z))) edges.add(new XZEdge(x + 1, z, x + 1, z + 1));
        }
        return edges;
    }

    /**
     * Returns true if 'inner' lies within 'outer': inner's Y range is inside outer's, and
     * inner's polygon vertices (or the corners of its column bounding box) are contained
     * in 'outer' at inner's minimum Y.
     */
    public static boolean isFullyEnclosed(LandSection outer, LandSection inner, String world) {
        // The Y range check is inclusive: equal bounds still count as enclosed.
        if (outer.minY > inner.minY || outer.maxY < inner.maxY) return false;

        List<LandSection.Vertex> testPoints;
        if (inner.xzColumns != null && !inner.xzColumns.isEmpty()) {
            // Columns are tested using the corners of their bounding box, not the actual cells.
            // The corners are at the min and max column coordinates, not at +1, so they are block
            // positions.
            testPoints = boundingBoxVertices(inner.xzColumns);
        } else if (inner.polygon != null) {
            testPoints = inner.polygon;
        } else {
            // A section with no columns and no polygon counts as enclosed once its Y range fits.
            return true;
        }

        for (LandSection.Vertex v : testPoints) {
            // Points are tested only at inner.minY, so only the XZ footprint at that one height is
            // checked.
            if (!outer.contains(world, new class_2338(v.x, inner.minY, v.z))) return false;
        }
        return true;
    }

    /** Computes the XZ bounding box of a column-set as a 4-vertex quad. */
    private static List<LandSection.Vertex> boundingBoxVertices(Set<Long> xzColumns) {
        // The sentinel values assume a non-empty set, which the only caller guarantees. An empty
        // set would yield inverted corners.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (long key : xzColumns) {
            int x = (int)(key >> 32), z = (int) key;
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (z < minZ) minZ = z;
            if (z > maxZ) maxZ = z;
        }
        return List.of(
            new LandSection.Vertex(minX, minZ),
            new LandSection.Vertex(maxX, minZ),
            new LandSection.Vertex(maxX, maxZ),
            new LandSection.Vertex(minX, maxZ)
        );
    }
}
