/*
 * An entity type id, a position and a count for one spawn.
 */
package com.brateto.dungeon.model;

public record MobSpawnEntry(
    String entityTypeId,
    double x, double y, double z,
    int count
) {}
