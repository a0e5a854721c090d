/*
 * Checks LandManager's lookups and its two JSON forms. innermostAt picks the smallest nested
 * section at a point. toSyncJson drops the XYZ cell sets but keeps the XZ columns, while toJson
 * keeps the cells. Sparse or malformed JSON still loads.
 */
package com.brateto.land.model;

import static com.brateto.land.model.LandSectionTest.W;
import static com.brateto.land.model.LandSectionTest.square;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class LandManagerTest {

    @Test
    void innermostAtPicksTheSmallestEnclosingSection() {
        LandManager mgr = LandManager.fromJson("[]");
        LandSection town = square("town", 0, 0, 100, 100, -64, 320);
        LandSection house = square("house", 10, 10, 20, 20, 60, 80);
        mgr.add(town);
        mgr.add(house);
        // The house (10..20, Y 60..80) sits inside the town. At Y 70 the house wins; at Y 90,
        // above the house's maxY, only the town contains the point.
        assertSame(house, mgr.innermostAt(W, new class_2338(15, 70, 15)));
        assertSame(town, mgr.innermostAt(W, new class_2338(15, 90, 15)));
        assertNull(mgr.innermostAt(W, new class_2338(500, 70, 500)));
    }

    @Test
    void theSyncCopyDropsCellsButKeepsColumnsAndReadsMissingOwnersAsNone() {
        LandManager mgr = LandManager.fromJson("[]");
        LandSection room = square("room", 0, 0, 0, 0, 60, 70);
        // The polygon collapses to the single vertex 0,0. The column packs x=3 into the high 32
        // bits and z=3 into the low bits.
        room.xyzCells = Set.of(new class_2338(3, 65, 3).method_10063());
        room.xzColumns = Set.of((3L << 32) | 3);
        mgr.add(room);
        // byName("ROOM") finds the section named "room", so name lookup here ignores case.
        LandSection copy = LandManager.fromJson(mgr.toSyncJson()).byName("ROOM");
        assertNull(copy.xyzCells);
        // Y 61 is not in the cell set but lies in column 3,3 and in Y 60..70. The sync copy, which
        // has no cells, answers from its columns.
        assertTrue(copy.contains(W, new class_2338(3, 61, 3)));
        assertEquals(room.xyzCells, LandManager.fromJson(mgr.toJson()).byId(room.id).xyzCells);
        String noOwners = "[{\"id\":\"" + room.id + "\",\"name\":\"a\",\"type\":\"MINE\",\"world\":\"" + W + "\"}]";
        assertTrue(LandManager.fromJson(noOwners).byId(room.id).owners.isEmpty());
        // Truncated JSON yields an empty manager rather than an exception.
        assertTrue(LandManager.fromJson("[{\"name\": [}").all().isEmpty());
    }
}
