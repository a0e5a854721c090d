/*
 * Unit tests for LandGeometry's pure helpers. floodFill is driven by a passability predicate and a
 * block limit and returns either Ok with the visited set or Overflowed with a frontier. convexHull
 * reduces points to XZ vertices. boundaryEdges outlines packed columns, and isFullyEnclosed
 * compares the Y range and footprint of two sections.
 */
package com.brateto.land.service;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.land.model.LandSection;
import com.brateto.land.service.LandGeometry.FloodFillResult;
import com.brateto.land.service.LandGeometry.XZEdge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class LandGeometryTest {

    @Test
    void floodFillOfAClosedRoomVisitsExactlyItsAir() {
        // Air is the 3x2x3 box 0..2, 0..1, 0..2; everything else is wall.
        var result = LandGeometry.floodFill(new class_2338(1, 0, 1), p ->
                p.method_10263() >= 0 && p.method_10263() <= 2 && p.method_10264() >= 0 && p.method_10264() <= 1
                        && p.method_10260() >= 0 && p.method_10260() <= 2, 1000);
        // The passable box is 3x2x3 = 18 cells, well under the 1000 limit, so the fill ends Ok
        // having visited exactly those 18.
        var ok = assertInstanceOf(FloodFillResult.Ok.class, result);
        assertEquals(18, ok.visited().size());
    }

    @Test
    void floodFillOfOpenSpaceOverflowsWithAFrontier() {
        // With every cell passable and a limit of 50 the fill cannot finish, so it returns
        // Overflowed with cells still left to visit.
        var result = LandGeometry.floodFill(new class_2338(0, 0, 0), p -> true, 50);
        var overflow = assertInstanceOf(FloodFillResult.Overflowed.class, result);
        assertFalse(overflow.frontier().isEmpty());
    }

    @Test
    void hullDropsInteriorAndCollinearPoints() {
        Set<class_2338> points = new HashSet<>();
        // This is a 5x5 grid whose Y rises with x. The hull ignores Y and keeps only the four
        // corners, dropping interior points and edge points such as 2,0.
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++) points.add(new class_2338(x, 70 + x, z));
        List<LandSection.Vertex> hull = LandGeometry.convexHull(points);
        assertEquals(Set.of("0,0", "4,0", "4,4", "0,4"),
                new HashSet<>(hull.stream().map(LandSection.Vertex::toString).toList()));
        assertEquals(4, hull.size());
    }

    @Test
    void boundaryEdgesSurroundAColumnSetWithUnitEdges() {
        // The two columns (0,-1) and (1,-1) form a 2x1 strip. Its outline is 2 + 1 + 2 + 1 = 6
        // unit edges, and the shared edge at x=1 is not among them.
        List<XZEdge> edges = LandGeometry.boundaryEdges(Set.of(LandGeometry.packXZ(0, -1), LandGeometry.packXZ(1, -1)));
        assertEquals(6, edges.size());
        assertTrue(edges.contains(new XZEdge(0, -1, 1, -1)));
        assertTrue(edges.contains(new XZEdge(2, -1, 2, 0)));
        assertFalse(edges.contains(new XZEdge(1, -1, 1, 0)));
    }

    @Test
    void enclosureNeedsTheYRangeAndTheCornersOfPolygonOrColumnBox() {
        LandSection outer = new LandSection(null, "o", null, "w", List.of(new LandSection.Vertex(0, 0),
                new LandSection.Vertex(10, 0), new LandSection.Vertex(10, 10), new LandSection.Vertex(0, 10)), 0, 100);
        LandSection inner = new LandSection(null, "i", null, "w", List.of(new LandSection.Vertex(2, 2),
                new LandSection.Vertex(5, 2), new LandSection.Vertex(5, 5)), 10, 20);
        // The inner triangle lies inside the 0..10 square, and its Y 10..20 lies within 0..100.
        assertTrue(LandGeometry.isFullyEnclosed(outer, inner, "w"));
        inner.maxY = 101;
        // A maxY of 101 exceeds the outer's 100, so the inner section is no longer enclosed.
        assertFalse(LandGeometry.isFullyEnclosed(outer, inner, "w"));
        inner.maxY = 20;
        // An L of columns whose bounding box reaches past the outer polygon is not enclosed.
        inner.xzColumns = Set.of(LandGeometry.packXZ(2, 2), LandGeometry.packXZ(2, 12), LandGeometry.packXZ(3, 2));
        // The columns' bounding box runs from z 2 to z 12, past the outer's z 10.
        assertFalse(LandGeometry.isFullyEnclosed(outer, inner, "w"));
        inner.xzColumns = Set.of(LandGeometry.packXZ(2, 2), LandGeometry.packXZ(3, 3));
        // This box spans only 2..3 in both axes, inside the square.
        assertTrue(LandGeometry.isFullyEnclosed(outer, inner, "w"));
    }
}
