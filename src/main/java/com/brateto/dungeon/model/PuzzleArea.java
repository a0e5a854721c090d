/*
 * One puzzle region of a dungeon section: its puzzle id, kind, completion message, bounding
 * corners and bar positions.
 */
package com.brateto.dungeon.model;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

public record PuzzleArea(
    UUID id,
    UUID dungeonSectionId,
    String puzzleId,
    PuzzleType type,
    String completionMessage,
    class_2338 boundsMin,
    class_2338 boundsMax,
    List<class_2338> barPositions
) {}
