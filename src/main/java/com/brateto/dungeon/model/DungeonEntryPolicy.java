package com.brateto.dungeon.model;

import java.util.UUID;

/**
 * Decision logic for whether a player may leave a dungeon, based on the
 * {@link DungeonProgressState} query.
 */
public class DungeonEntryPolicy {

    /**
     * Returns {@code true} if the player is allowed to leave the dungeon.
     * A bypass (creative / spectator) or a prior completed run both grant
     * escape; otherwise the player is contained.
     */
    public static boolean mayLeave(UUID playerId,
                                   UUID dungeonId,
                                   DungeonProgressState progress,
                                   boolean isCreative,
                                   boolean isSpectator) {
        // Creative or spectator mode allows leaving before the progress state is consulted at all.
        return isCreative || isSpectator
                || progress.hasCompletedRun(playerId, dungeonId);
    }

    private DungeonEntryPolicy() {}
}
