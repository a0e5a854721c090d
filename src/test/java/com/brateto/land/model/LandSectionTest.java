/*
 * Tests LandSection.contains and volume for three footprint kinds: a polygon, packed XZ columns
 * and packed XYZ cells. Columns replace the polygon and cells replace both, while the Y bounds and
 * the world still apply. The square helper and W are also used by LandManagerTest.
 */
package com.brateto.land.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class LandSectionTest {

    static final String W = "minecraft:overworld";

    /** A square polygon section from (x0,z0) to (x1,z1). */
    static LandSection square(String name, int x0, int z0, int x1, int z1, int minY, int maxY) {
        // The vertices run (x0,z0), (x1,z0), (x1,z1), (x0,z1). Every section built here is a HOUSE
        // in world W.
        return new LandSection(UUID.randomUUID(), name, LandSectionType.HOUSE, W, List.of(
                new LandSection.Vertex(x0, z0), new LandSection.Vertex(x1, z0),
                new LandSection.Vertex(x1, z1), new LandSection.Vertex(x0, z1)), minY, maxY);
    }

    @Test
    void polygonContainsInsideWithinYBoundsAndWorld() {
        LandSection s = square("a", 0, 0, 10, 10, 0, 4);
        assertTrue(s.contains(W, new class_2338(5, 2, 5)));
        // x 11 lies outside the polygon, Y 5 lies past maxY 4, and another world never matches.
        assertFalse(s.contains(W, new class_2338(11, 2, 5)));
        assertFalse(s.contains(W, new class_2338(5, 5, 5)));
        assertFalse(s.contains("minecraft:the_nether", new class_2338(5, 2, 5)));
    }

    @Test
    void columnsContainTheirPackedColumnsIncludingNegativeZ() {
        LandSection s = square("c", 0, 0, 10, 10, 0, 4);
        // Masking -1 with 0xFFFFFFFFL keeps z to the low 32 bits so it does not sign-extend over
        // x. The packed value is column x=1, z=-1, which lies outside the polygon yet counts.
        s.xzColumns = Set.of((1L << 32) | (-1 & 0xFFFFFFFFL));
        assertTrue(s.contains(W, new class_2338(1, 0, -1)));
        assertFalse(s.contains(W, new class_2338(5, 0, 5)));
    }

    @Test
    void cellsTakePrecedenceAndStillHonourYBounds() {
        LandSection s = square("x", 0, 0, 10, 10, 0, 4);
        s.xzColumns = Set.of(0L);
        // Column 0 (x 0, z 0) is ignored once cells exist. The cell at Y 9 is listed but rejected
        // because it is above maxY 4.
        s.xyzCells = Set.of(new class_2338(20, 1, 20).method_10063(), new class_2338(20, 9, 20).method_10063());
        assertTrue(s.contains(W, new class_2338(20, 1, 20)));
        assertFalse(s.contains(W, new class_2338(0, 1, 0)));
        assertFalse(s.contains(W, new class_2338(20, 9, 20)));
    }

    @Test
    void volumeDependsOnTheFootprintKind() {
        LandSection s = square("v", 0, 0, 10, 10, 0, 4);
        // For the polygon, area 10x10 times the inclusive height 0..4 (5 levels) gives 500. Three
        // columns times 5 give 15, and one cell gives 1.
        assertEquals(500, s.volume());
        s.xzColumns = Set.of(0L, 1L, 2L);
        assertEquals(15, s.volume());
        s.xyzCells = Set.of(7L);
        assertEquals(1, s.volume());
    }
}
