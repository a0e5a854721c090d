/*
 * Fires configured mob spawn zones once per dungeon visit when players come near them, and records
 * which entities the zones created in each dungeon. Each call to tick walks every active dungeon
 * and gathers its players' positions. It asks MobSpawnZoneService which zones that have not yet
 * fired those positions trigger, marks them fired and spawns their mobs in the dungeon's world.
 * The fired-zone sets are cleared when a player enters or the dungeon empties, so zones can fire
 * again. Spawned entity ids build up until getAndClearSpawnedEntities hands them off, and testZone
 * bypasses all of this state.
 */
package com.brateto.dungeon;

import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.MobSpawnEntry;
import com.brateto.dungeon.model.MobSpawnZone;
import com.brateto.dungeon.model.MobSpawnZoneService;
import com.brateto.dungeon.model.MobSpawnZoneStore;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class MobSpawnZoneManager implements DungeonEventListener {

    /**
     * The suppliers are read on every call rather than once, so a method that needs one returns
     * without effect whenever that supplier yields null.
     */
    private final Supplier<DungeonPlayerTracker> trackerSupplier;
    private final Supplier<MobSpawnZoneStore> storeSupplier;
    private final Supplier<LandManager> landMgrSupplier;

    // dungeonId → set of zone IDs that have already fired
    private final Map<UUID, Set<UUID>> activatedZones = new HashMap<>();
    // dungeonId → set of entity UUIDs spawned by zones
    private final Map<UUID, Set<UUID>> spawnedEntities = new HashMap<>();

    public MobSpawnZoneManager(Supplier<DungeonPlayerTracker> tracker,
                               Supplier<MobSpawnZoneStore> store,
                               Supplier<LandManager> landMgr) {
        this.trackerSupplier = tracker;
        this.storeSupplier = store;
        this.landMgrSupplier = landMgr;
    }

    @Override
    public void onPlayerEntered(UUID dungeonId, UUID playerId) {
        // Any player entering clears the dungeon's fired zones, so someone joining a run already
        // in progress re-arms every zone, including zones that already spawned.
        activatedZones.remove(dungeonId);
    }

    /**
     * Consume and clear the set of entity UUIDs spawned for the given dungeon.
     */
    public Set<UUID> getAndClearSpawnedEntities(UUID dungeonId) {
        // Removing the set both returns it and drops it, so a second call for the same dungeon
        // gets the immutable empty set until tick spawns more.
        Set<UUID> entities = spawnedEntities.remove(dungeonId);
        return entities != null ? entities : Collections.emptySet();
    }

    @Override
    public void onPlayerLeft(UUID dungeonId, UUID playerId) {
    }

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        // Only the fired-zone record is dropped here; spawned entity ids stay until they are
        // collected.
        activatedZones.remove(dungeonId);
    }

    public void tick(MinecraftServer server) {
        DungeonPlayerTracker tracker = trackerSupplier.get();
        MobSpawnZoneStore store = storeSupplier.get();
        LandManager landMgr = landMgrSupplier.get();
        // If any of the three is missing the whole tick is skipped, and no zone is marked as
        // fired.
        if (tracker == null || store == null || landMgr == null) return;

        for (UUID dungeonId : tracker.getActiveDungeonIds()) {
            List<class_2338> positions = collectPlayerPositions(server, tracker, dungeonId);
            List<MobSpawnZone> zones = store.getZonesForDungeon(dungeonId);
            if (zones.isEmpty()) continue;

            // The set lives in the map and is changed below, so zones marked here stay fired
            // across ticks until one of the listeners clears it.
            Set<UUID> activated = activatedZones.computeIfAbsent(dungeonId, k -> new HashSet<>());
            List<MobSpawnZone> toTrigger = MobSpawnZoneService.findTriggerable(zones, activated, positions);
            if (toTrigger.isEmpty()) continue;

            // The dungeon's land section supplies the world name; if it is missing, the
            // triggerable zones stay unmarked and are offered again on the next tick.
            LandSection section = landMgr.byId(dungeonId);
            if (section == null) continue;

            Set<UUID> tracked = spawnedEntities.computeIfAbsent(dungeonId, k -> new HashSet<>());
            for (MobSpawnZone zone : toTrigger) {
                // Marking comes before spawning, so a zone whose world cannot be found still
                // counts as fired and is not retried.
                activated.add(zone.id());
                spawnZone(server, zone, section.world, tracked);
            }
        }
    }

    /** Immediately spawns a zone's mobs without proximity check. */
    public void testZone(MinecraftServer server, UUID zoneId) {
        MobSpawnZoneStore store = storeSupplier.get();
        LandManager landMgr = landMgrSupplier.get();
        if (store == null || landMgr == null) return;

        MobSpawnZone zone = store.getZone(zoneId);
        if (zone == null) return;

        LandSection section = landMgr.byId(zone.dungeonSectionId());
        if (section == null) return;

        // A throwaway set receives the ids, so test spawns are never reported by
        // getAndClearSpawnedEntities and the zone is not marked fired.
        spawnZone(server, zone, section.world, new HashSet<>());
    }

    // --- internal ---

    private static List<class_2338> collectPlayerPositions(MinecraftServer server,
                                                          DungeonPlayerTracker tracker,
                                                          UUID dungeonId) {
        List<class_2338> positions = new ArrayList<>();
        for (UUID pid : tracker.getPlayersIn(dungeonId)) {
            // Player ids that the server's player list does not resolve are skipped, so an offline
            // player adds no position.
            class_3222 player = server.method_3760().method_14602(pid);
            if (player != null) {
                positions.add(player.method_24515());
            }
        }
        return positions;
    }

    private static void spawnZone(MinecraftServer server, MobSpawnZone zone, String worldId,
                                   Set<UUID> outSpawnedIds) {
        // worldId must match a loaded level's dimension id string exactly; with no match, nothing
        // in the zone spawns.
        class_3218 level = findLevel(server, worldId);
        if (level == null) return;

        for (MobSpawnEntry entry : zone.mobs()) {
            spawnEntry(level, entry, outSpawnedIds);
        }
    }

    private static void spawnEntry(class_3218 level, MobSpawnEntry entry, Set<UUID> outSpawnedIds) {
        // An entity type id that fails to parse, or that the registry lookup does not find, spawns
        // nothing for that entry and raises no error.
        class_2960 rl = class_2960.method_12829(entry.entityTypeId());
        if (rl == null) return;
        Optional<class_1299<?>> typeOpt = class_7923.field_41177.method_17966(rl);
        typeOpt.ifPresent(type -> {
            // Every copy is placed at the same exact coordinates, and a count of zero or less
            // spawns none; entities the factory fails to create are skipped and not tracked.
            for (int i = 0; i < entry.count(); i++) {
                class_1297 entity = type.method_5883(level, class_3730.field_16471);
                if (entity != null) {
                    entity.method_5814(entry.x(), entry.y(), entry.z());
                    level.method_8649(entity);
                    outSpawnedIds.add(entity.method_5667());
                }
            }
        });
    }

    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        // Linear scan over all loaded levels that returns the first whose dimension id string
        // equals worldId, or null.
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) {
                return level;
            }
        }
        return null;
    }
}
