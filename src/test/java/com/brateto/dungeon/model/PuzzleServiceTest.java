/*
 * Checks that a head puzzle counts as solved only when every required head position is among the
 * clicked ones, and never when nothing is required.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class PuzzleServiceTest {

    static final class_2338 A = new class_2338(1, 2, 3), B = new class_2338(4, 5, 6), C = new class_2338(7, 8, 9);

    @Test
    void emptyRequirementIsNeverSolved() {
        // An empty requirement stays unsolved even with a head clicked.
        assertFalse(PuzzleService.allHeadsClicked(Set.of(), Set.of(A)));
    }

    @Test
    void solvedOnlyWhenEveryRequiredHeadIsClicked() {
        // C is clicked but B is not.
        assertFalse(PuzzleService.allHeadsClicked(Set.of(A, B), Set.of(A, C)));
        assertTrue(PuzzleService.allHeadsClicked(Set.of(A, B), Set.of(A, B, C)));
    }
}
