/*
 * Checks the leave rule: creative and spectator players may leave without the progress state being
 * asked, and anyone else may leave only if the progress state reports that dungeon as completed
 * for them.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class DungeonEntryPolicyTest {

    static final UUID PLAYER = new UUID(0, 1), DUNGEON = new UUID(0, 2);
    /** Only PLAYER has completed DUNGEON, in the (player, dungeon) order the callers pass. */
    static final DungeonProgressState PROGRESS = (p, d) -> p.equals(PLAYER) && d.equals(DUNGEON);
    /**
     * Throws if it is called, so a passing test shows the policy decided without asking about
     * progress.
     */
    static final DungeonProgressState UNASKED = (p, d) -> { throw new AssertionError("progress consulted"); };

    @Test
    void creativeAndSpectatorLeaveWithoutConsultingProgress() {
        assertTrue(DungeonEntryPolicy.mayLeave(PLAYER, DUNGEON, UNASKED, true, false));
        // Each mode flag is set alone, so either one is enough.
        assertTrue(DungeonEntryPolicy.mayLeave(PLAYER, DUNGEON, UNASKED, false, true));
    }

    @Test
    void othersLeaveOnlyAfterCompletingThatDungeon() {
        assertTrue(DungeonEntryPolicy.mayLeave(PLAYER, DUNGEON, PROGRESS, false, false));
        // The dungeon with id (0,3) is not completed, so leaving is refused.
        assertFalse(DungeonEntryPolicy.mayLeave(PLAYER, new UUID(0, 3), PROGRESS, false, false));
    }
}
