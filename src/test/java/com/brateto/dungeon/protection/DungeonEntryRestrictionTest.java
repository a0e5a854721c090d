/*
 * Checks the spots tried when moving a player out of a dungeon entry. Spots step from the outside
 * point toward the entry along the horizontal direction, one per whole depth from the minimum to
 * the maximum, all at the given feet height.
 */
package com.brateto.dungeon.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class DungeonEntryRestrictionTest {

    @Test
    void scanWalksFromTheOutsideSpotTowardTheEntryOneBlockPerDepthAtFeetHeight() {
        List<class_2338> spots = DungeonEntryRestriction.candidatePositions(
                new class_243(-0.5, 70.9, 0.5), new class_243(5.5, 64, 8.5), 70, 3, 15);
        // Depths 3 through 15 inclusive give 13 spots.
        assertEquals(13, spots.size());
        // direction (0.6, 0.8): depth 3 is (1.3, 2.9), depth 5 is (2.5, 4.5), depth 15 is (8.5, 12.5)
        assertEquals(new class_2338(1, 70, 2), spots.get(0));
        assertEquals(new class_2338(2, 70, 4), spots.get(2));
        assertEquals(new class_2338(8, 70, 12), spots.get(12));
    }

    @Test
    void noHorizontalDirectionGivesNoSpots() {
        // Both points share x and z and differ only in height, so there is no horizontal direction
        // to walk.
        assertTrue(DungeonEntryRestriction.candidatePositions(
                new class_243(3, 60, 3), new class_243(3, 80, 3), 60, 3, 15).isEmpty());
    }
}
