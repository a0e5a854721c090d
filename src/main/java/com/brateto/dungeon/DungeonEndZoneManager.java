package com.brateto.dungeon;

import com.brateto.dungeon.model.DungeonEndZone;
import com.brateto.dungeon.model.DungeonEndZoneStore;
import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.DungeonProgressState;
import com.brateto.xp.PlayerXpManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks players' current positions relative to each registered end zone and
 * grants dungeon-complete XP once per run.
 *
 * A player who has stood on an end zone tile during the current run counts as
 * having completed it for {@link #hasCompletedRun}.
 *
 * {@link #triggeredThisRun} is cleared per-dungeon when the dungeon is fully
 * emptied (via {@link #onDungeonEmptied}), so the zone re-arms for the next run.
 */
public class DungeonEndZoneManager implements DungeonEventListener, DungeonProgressState {

    /**
     * Triggers are kept in memory only, so a server restart re-arms every end zone.
     */
    private final Supplier<DungeonEndZoneStore>    storeSupplier;
    private final Supplier<DungeonPlayerTracker>   trackerSupplier;

    /** Per dungeon, the players who have already received the dungeon-complete reward this run. */
    private final Map<UUID, Set<UUID>> triggeredThisRun = new HashMap<>();

    public DungeonEndZoneManager(Supplier<DungeonEndZoneStore>  store,
                                 Supplier<DungeonPlayerTracker> tracker) {
        this.storeSupplier   = store;
        this.trackerSupplier = tracker;
    }

    /* ------------------------------------------------------------------ */
    /* DungeonProgressState                                                */
    /* ------------------------------------------------------------------ */

    /**
     * Returns {@code true} if the player has stepped on an end-zone tile for
     * the given dungeon this run. If no end zone is registered, or it has no
     * tiles yet (or the store is unavailable), the dungeon has no completion
     * condition and this always returns {@code true}.
     */
    @Override
    public boolean hasCompletedRun(UUID playerId, UUID dungeonId) {
        DungeonEndZoneStore store = storeSupplier.get();
        // With no store, no zone or a zone without tiles, completion is always granted.
        if (store == null) return true;
        if (store.getForDungeon(dungeonId).filter(z -> !z.tiles().isEmpty()).isEmpty()) return true;
        Set<UUID> triggered = triggeredThisRun.get(dungeonId);
        return triggered != null && triggered.contains(playerId);
    }

    /* ------------------------------------------------------------------ */
    /* DungeonEventListener                                                */
    /* ------------------------------------------------------------------ */

    @Override
    public void onPlayerEntered(UUID dungeonId, UUID playerId) {
        // Re-arming happens via onDungeonEmptied.
    }

    @Override
    public void onPlayerLeft(UUID dungeonId, UUID playerId) {
        // Nothing to reset — triggeredThisRun is cleared per dungeon, not per player.
    }

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        // Re-arm this dungeon's end zone for the next run.
        triggeredThisRun.remove(dungeonId);
    }

    /* ------------------------------------------------------------------ */
    /* Tick                                                                */
    /* ------------------------------------------------------------------ */

    public void tick(MinecraftServer server) {
        DungeonPlayerTracker tracker = trackerSupplier.get();
        DungeonEndZoneStore  store   = storeSupplier.get();
        if (tracker == null || store == null) return;

        for (UUID dungeonId : tracker.getActiveDungeonIds()) {
            Optional<DungeonEndZone> opt = store.getForDungeon(dungeonId);
            // A zone with no tiles can never be stepped on, so it is skipped rather than checked.
            if (opt.isEmpty() || opt.get().tiles().isEmpty()) continue;

            // Build a set for O(1) tile lookups.
            Set<class_2338> tileSet = new HashSet<>(opt.get().tiles());
            // Created on first tick for an active dungeon so later lookups share the same set.
            Set<UUID> triggered = triggeredThisRun.computeIfAbsent(dungeonId, k -> new HashSet<>());

            int xpReward = opt.get().xpReward();

            for (UUID playerId : tracker.getPlayersIn(dungeonId)) {
                // Skipping already triggered players is what limits the reward to once per run.
                if (triggered.contains(playerId)) continue;

                class_3222 player = server.method_3760().method_14602(playerId);
                if (player == null) continue;

                // Use the tile below the player's feet as their stand position.
                class_2338 floorTile = player.method_24515().method_10074();
                if (tileSet.contains(floorTile)) {
                    // Marked before granting XP so a repeat in the same tick cannot double-reward.
                    triggered.add(playerId);
                    PlayerXpManager.getOrCreate(server).addXp(playerId, xpReward, server);
                    player.method_64398(class_2561.method_43470(
                            "§6Dungeon complete! §eYou earned §f" + xpReward + " XP§e."));
                }
            }
        }
    }
}
