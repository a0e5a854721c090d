/*
 * Keeps, for each section id, the set of player ids inside it and tells registered listeners when
 * a player enters, leaves, or the last player leaves. Enter always notifies. Leave notifies only
 * for a tracked player, and when the set becomes empty it drops the section key and fires
 * onDungeonEmptied. removePlayer sends each section holding the player through the same leave
 * path. silentReEnter and forceEmptied each do only half of the work: silentReEnter adds without
 * notifying, and forceEmptied notifies without touching the map.
 */
package com.brateto.dungeon.model;

import com.brateto.BRATETOMod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DungeonPlayerTracker {
    /**
     * A key is removed as soon as its set empties on leave, so keys are the sections that
     * currently hold players.
     */
    private final Map<UUID, Set<UUID>> playersInDungeon = new HashMap<>();
    private final List<DungeonEventListener> listeners = new ArrayList<>();

    public void registerListener(DungeonEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run even when the player was already in the set, since the loop does not check
     * what add returned.
     */
    public void onPlayerEnter(UUID sectionId, UUID playerId) {
        playersInDungeon.computeIfAbsent(sectionId, k -> new HashSet<>()).add(playerId);
        for (DungeonEventListener listener : listeners) {
            listener.onPlayerEntered(sectionId, playerId);
        }
    }

    public void onPlayerLeave(UUID sectionId, UUID playerId) {
        Set<UUID> players = playersInDungeon.get(sectionId);
        // Returning early for an untracked player keeps onPlayerLeft and onDungeonEmptied from
        // firing twice for one departure.
        if (players == null || !players.contains(playerId)) return;

        players.remove(playerId);
        for (DungeonEventListener listener : listeners) {
            listener.onPlayerLeft(sectionId, playerId);
        }

        if (players.isEmpty()) {
            playersInDungeon.remove(sectionId);
            for (DungeonEventListener listener : listeners) {
                // The try covers only onDungeonEmptied, so one failing listener does not keep
                // later listeners from hearing that the section emptied.
                try {
                    listener.onDungeonEmptied(sectionId);
                } catch (Exception e) {
                    BRATETOMod.LOGGER.error("[DungeonReset] {} threw during onDungeonEmptied for {}: {}",
                        listener.getClass().getSimpleName(), sectionId, e.getMessage(), e);
                }
            }
        }
    }

    public void removePlayer(UUID playerId) {
        // Ids are collected first because onPlayerLeave removes map entries, which would break
        // iteration over entrySet.
        List<UUID> dungeons = new ArrayList<>();
        for (var entry : playersInDungeon.entrySet()) {
            if (entry.getValue().contains(playerId)) {
                dungeons.add(entry.getKey());
            }
        }
        for (UUID dungeonId : dungeons) {
            onPlayerLeave(dungeonId, playerId);
        }
    }

    public Set<UUID> getPlayersIn(UUID sectionId) {
        // Read-only view of the live set, not a copy; an unknown section gives an empty set.
        return Collections.unmodifiableSet(playersInDungeon.getOrDefault(sectionId, Collections.emptySet()));
    }

    public Set<UUID> getActiveDungeonIds() {
        // Copying the keys keeps the result fixed as players come and go.
        return Collections.unmodifiableSet(new HashSet<>(playersInDungeon.keySet()));
    }

    public Set<UUID> getAllTrackedPlayers() {
        Set<UUID> all = new HashSet<>();
        for (Set<UUID> players : playersInDungeon.values()) all.addAll(players);
        return all;
    }

    /**
     * Same bookkeeping as onPlayerEnter, but no listener is called.
     */
    public void silentReEnter(UUID sectionId, UUID playerId) {
        playersInDungeon.computeIfAbsent(sectionId, k -> new HashSet<>()).add(playerId);
    }

    public boolean isEmpty(UUID sectionId) {
        Set<UUID> players = playersInDungeon.get(sectionId);
        return players == null || players.isEmpty();
    }

    /**
     * Fire onDungeonEmptied for a section on every listener, regardless of tracked players.
     */
    public void forceEmptied(UUID dungeonId) {
        // No try here, so an exception stops the remaining listeners and reaches the caller;
        // tracked players are left unchanged.
        for (DungeonEventListener listener : listeners) {
            listener.onDungeonEmptied(dungeonId);
        }
    }
}
