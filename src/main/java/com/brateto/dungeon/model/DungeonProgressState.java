/*
 * Lets callers ask whether a player has finished a dungeon run.
 */
package com.brateto.dungeon.model;

import java.util.UUID;

public interface DungeonProgressState {
    boolean hasCompletedRun(UUID playerId, UUID dungeonId);
}
