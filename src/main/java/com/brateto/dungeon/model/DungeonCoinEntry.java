package com.brateto.dungeon.model;

import java.util.UUID;

/**
 * A coin pile registered at a position inside a dungeon,
 * with the coin amount it holds.
 */
public record DungeonCoinEntry(
        UUID   id,
        UUID   dungeonSectionId,
        String world,
        double x,
        double y,
        double z,
        int    coinAmount
) {}
