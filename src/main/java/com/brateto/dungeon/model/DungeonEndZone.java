package com.brateto.dungeon.model;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

/**
 * Records which tiles form the "end zone" for a dungeon.
 *
 * @param xpReward XP reward associated with this end zone.
 * @param tiles    The absolute world positions forming this end zone.
 */
public record DungeonEndZone(UUID id, UUID dungeonSectionId, int xpReward, List<class_2338> tiles) {}
