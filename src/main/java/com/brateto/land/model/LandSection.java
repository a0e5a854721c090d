/*
 * Describes one named, typed area in a world with an inclusive Y range and one of three
 * footprints, checked in a fixed order: xyzCells, then xzColumns, then the XZ polygon. contains
 * and volume follow the same order, so whichever footprint is set decides both membership and the
 * volume that innermostAt compares. Fields are public and filled either by Gson through the no-arg
 * constructor or by the full constructor. toDisplayString formats all fields with § codes for
 * chat.
 */
package com.brateto.land.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

public class LandSection {
    public UUID id;
    public String name;
    public LandSectionType type;
    public String world;

    /**
     * Polygon corner in block X and Z; the no-arg constructor lets Gson build it.
     */
    public static class Vertex {
        public int x, z;
        public Vertex() {}
        public Vertex(int x, int z) { this.x = x; this.z = z; }
        public String toString() { return x + "," + z; }
    }

    /**
     * The last vertex joins back to the first; fewer than three vertices contain nothing and give
     * zero area.
     */
    public List<Vertex> polygon;
    public int minY;
    public int maxY;
    public boolean purchasable;
    public long price;
    public Set<UUID> owners = new HashSet<>();
    public UUID parentId;  // null = top-level section

    /**
     * Legacy column-based footprint stored as (x << 32) | (z & 0xffffffffL).
     * Y bounds are represented by minY/maxY on the section.
     * contains() falls back to this set when xyzCells is null.
     */
    public Set<Long> xzColumns;

    /**
     * 3D volumetric footprint. Each entry is the packed block position of a
     * block inside the section. When non-null, this takes precedence over both
     * the polygon and xzColumns fallback.
     */
    public Set<Long> xyzCells;

    /**
     * Gson calls this, so JSON without an owners key still yields an empty set.
     */
    public LandSection() { owners = new HashSet<>(); }

    public LandSection(UUID id, String name, LandSectionType type, String world,
                       List<Vertex> polygon, int minY, int maxY) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.world = world;
        this.polygon = polygon;
        this.minY = minY;
        this.maxY = maxY;
        this.purchasable = false;
        this.price = 0;
        this.owners = new HashSet<>();
        this.parentId = null;
    }

    public boolean contains(String world, class_2338 pos) {
        if (!this.world.equals(world)) return false;
        // The inclusive Y bounds are checked before any footprint, including xyzCells.
        if (pos.method_10264() < minY || pos.method_10264() > maxY) return false;
        // Looked up with the packed value from method_10063, so stored cells must be packed the
        // same way.
        if (xyzCells != null) return xyzCells.contains(pos.method_10063());
        if (xzColumns != null) {
            // X goes in the high 32 bits and Z in the low 32, masked so a negative Z does not
            // sign-extend over X; e.g. X=1, Z=-1 gives 0x00000001FFFFFFFF.
            long key = ((long) pos.method_10263() << 32) | (pos.method_10260() & 0xFFFFFFFFL);
            return xzColumns.contains(key);
        }
        return pointInPolygon(pos.method_10263(), pos.method_10260());
    }

    /**
     * Even-odd ray cast toward +X: each edge from the previous vertex j to vertex i that straddles
     * pz and crosses right of px flips inside.
     */
    private boolean pointInPolygon(int px, int pz) {
        if (polygon == null || polygon.size() < 3) return false;
        int n = polygon.size();
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            int xi = polygon.get(i).x, zi = polygon.get(i).z;
            int xj = polygon.get(j).x, zj = polygon.get(j).z;
            // The straddle test fails when zi equals zj, so the division never divides by zero.
            // Example: square (0,0),(10,0),(10,10),(0,10) and point (5,5): only the edge at x=10
            // lies right of 5, so there is one flip and the point is inside.
            if ((zi > pz) != (zj > pz) && px < (double)(xj - xi) * (pz - zi) / (zj - zi) + xi)
                inside = !inside;
        }
        return inside;
    }

    /**
     * The shape line follows the same xyzCells, xzColumns, polygon order as contains.
     */
    public String toDisplayString() {
        String shape;
        if (xyzCells != null) {
            shape = "§7Footprint: " + xyzCells.size() + " XYZ cells"
                    + (xzColumns != null ? " (" + xzColumns.size() + " columns)" : "") + " (fill)";
        } else if (xzColumns != null) {
            shape = "§7Footprint: " + xzColumns.size() + " XZ columns (legacy fill)";
        } else {
            StringBuilder polyStr = new StringBuilder();
            if (polygon != null) {
                for (Vertex v : polygon) {
                    if (polyStr.length() > 0) polyStr.append(" → ");
                    polyStr.append(v.x).append(",").append(v.z);
                }
            }
            shape = "§7Polygon (" + (polygon != null ? polygon.size() : 0) + " pts): " + polyStr;
        }
        // Empty owners print as none, otherwise the Set's own toString is shown.
        return "§e" + name + " §7[" + type.displayName() + "]\n§7ID: " + id + "\n§7World: " + world + "\n"
                + shape + "\n§7Y: " + minY + " → " + maxY + "\n§7Purchasable: " + purchasable
                + "  Price: " + price + "\n§7Owners: " + (owners.isEmpty() ? "none" : owners)
                + "\n§7Parent: " + (parentId != null ? parentId : "none");
    }

    /**
     * Volume in blocks: cell count, or column count times the inclusive height, or polygon area
     * times height truncated to long; e.g. 20 columns with Y 60..64 give 20*5 = 100.
     */
    public long volume() {
        if (xyzCells != null) return xyzCells.size();
        if (xzColumns != null) return (long) xzColumns.size() * (maxY - minY + 1);
        return (long)(polygonArea() * (maxY - minY + 1));
    }

    /**
     * Shoelace formula over edges j→i, with the absolute value making vertex order irrelevant; the
     * 10x10 square sums to -200, giving 100.
     */
    private double polygonArea() {
        if (polygon == null || polygon.size() < 3) return 0;
        int n = polygon.size();
        double area = 0;
        for (int i = 0, j = n - 1; i < n; j = i++)
            area += (double)(polygon.get(j).x + polygon.get(i).x) * (polygon.get(j).z - polygon.get(i).z);
        return Math.abs(area) / 2.0;
    }
}
