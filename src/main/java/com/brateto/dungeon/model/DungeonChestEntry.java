package com.brateto.dungeon.model;

import java.util.UUID;

/**
 * A single loot chest registered at a fixed position inside a dungeon,
 * with the loot table used for its contents.
 */
public record DungeonChestEntry(
        UUID   id,
        UUID   dungeonSectionId,
        String world,
        int    x, int y, int z,
        String lootTable
) {}
