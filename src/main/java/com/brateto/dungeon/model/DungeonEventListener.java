package com.brateto.dungeon.model;

import java.util.UUID;

/**
 * Listener for player movement events inside a dungeon.
 */
public interface DungeonEventListener {
    /**
     * Implementations that only care about some events may leave the others empty.
     */
    void onPlayerEntered(UUID dungeonId, UUID playerId);
    void onPlayerLeft(UUID dungeonId, UUID playerId);
    /** Called when the dungeon becomes completely empty. */
    void onDungeonEmptied(UUID dungeonId);
}
