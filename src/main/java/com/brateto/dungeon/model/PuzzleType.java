/*
 * The kinds a PuzzleArea can have: candles, heads or levers.
 */
package com.brateto.dungeon.model;

public enum PuzzleType {
    CANDLES,
    HEADS,
    LEVERS
}
