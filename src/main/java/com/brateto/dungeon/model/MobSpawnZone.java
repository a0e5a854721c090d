/*
 * A named trigger point and radius in a dungeon section, with its mob entries.
 */
package com.brateto.dungeon.model;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

public record MobSpawnZone(
    UUID id,
    UUID dungeonSectionId,
    String name,
    class_2338 triggerPos,
    double triggerRadius,
    List<MobSpawnEntry> mobs
) {}
