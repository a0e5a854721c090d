/*
 * Holds in-memory run progress: the solved puzzle ids for each dungeon and, for each puzzle id,
 * the head positions clicked. Head sets are keyed by puzzle id alone, so two dungeons using the
 * same puzzle id share one set. clearRunProgress resets both kinds of progress for the puzzle ids
 * it is given.
 */
package com.brateto.dungeon.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

public class PuzzleProgressTracker {
    private final Map<UUID, Set<String>> solvedPuzzles = new HashMap<>();
    /**
     * Sets only grow through recordHeadClicked; clicking the same position twice stores it once.
     */
    private final Map<String, Set<class_2338>> clickedHeads = new HashMap<>();

    public void recordSolved(UUID dungeonId, String puzzleId) {
        solvedPuzzles.computeIfAbsent(dungeonId, k -> new HashSet<>()).add(puzzleId);
    }

    public boolean isSolved(UUID dungeonId, String puzzleId) {
        Set<String> solved = solvedPuzzles.get(dungeonId);
        return solved != null && solved.contains(puzzleId);
    }

    public void recordHeadClicked(String puzzleId, class_2338 pos) {
        clickedHeads.computeIfAbsent(puzzleId, k -> new HashSet<>()).add(pos);
    }

    public Set<class_2338> getClickedHeads(String puzzleId) {
        // Read-only view of the live set, or an empty set for an unknown puzzle.
        return Collections.unmodifiableSet(clickedHeads.getOrDefault(puzzleId, Collections.emptySet()));
    }

    /**
     * Only the solved state and head sets of the listed puzzle ids are cleared; others stay.
     */
    public void clearRunProgress(UUID dungeonId, Collection<String> allPuzzleIds) {
        Set<String> solved = solvedPuzzles.get(dungeonId);
        // The emptied set stays in the map; isSolved still returns false for the cleared ids.
        if (solved != null) solved.removeAll(allPuzzleIds);
        for (String puzzleId : allPuzzleIds) {
            // Removed by puzzle id for every dungeon, because heads are not keyed by dungeon.
            clickedHeads.remove(puzzleId);
        }
    }
}
