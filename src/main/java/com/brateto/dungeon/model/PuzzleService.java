/*
 * Decides whether a heads puzzle is complete from required and clicked positions.
 */
package com.brateto.dungeon.model;

import java.util.Set;

import net.minecraft.class_2338;

public final class PuzzleService {

    private PuzzleService() {}

    public static boolean allHeadsClicked(Set<class_2338> required, Set<class_2338> clicked) {
        // containsAll is true for an empty set, so with no required heads it reports unsolved.
        if (required.isEmpty()) return false;
        return clicked.containsAll(required);
    }
}
