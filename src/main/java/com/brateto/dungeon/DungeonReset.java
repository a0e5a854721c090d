package com.brateto.dungeon;

import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Coordinates dungeon "reset on re-enter" semantics:
 *
 * <ul>
 *   <li>On first entry after a dungeon has been empty, pot block states are snapshotted.</li>
 *   <li>On last player exit, every entity spawned by tracked zones in this dungeon is killed,
 *       broken pots are restored to their captured state and the dungeon's coins are respawned.</li>
 * </ul>
 */
public class DungeonReset implements DungeonEventListener {

    private final Supplier<MinecraftServer>               serverSupplier;
    private final Supplier<LandManager>                   landMgrSupplier;
    private final Supplier<MobSpawnZoneManager>           mobManagerSupplier;
    private final Supplier<DungeonCoinRespawnManager>     coinManagerSupplier;
    /**
     * A present entry means the dungeon is active; removal on emptying clears the slate for the
     * next entry.
     */
    private final Map<UUID, DungeonPotSnapshot>           snapshots = new HashMap<>();

    public DungeonReset(Supplier<MinecraftServer>            server,
                        Supplier<LandManager>                landMgr,
                        Supplier<MobSpawnZoneManager>        mobManager,
                        Supplier<DungeonCoinRespawnManager>  coinManager) {
        this.serverSupplier      = server;
        this.landMgrSupplier     = landMgr;
        this.mobManagerSupplier  = mobManager;
        this.coinManagerSupplier = coinManager;
    }

    @Override
    public void onPlayerEntered(UUID dungeonId, UUID playerId) {
        // Only snapshot on the first entry after a clean slate. If pots are already
        // captured (i.e. the dungeon is active), leave the snapshot untouched.
        if (snapshots.containsKey(dungeonId)) return;

        MinecraftServer server  = serverSupplier.get();
        LandManager     landMgr = landMgrSupplier.get();
        if (server == null || landMgr == null) return;

        LandSection section = landMgr.byId(dungeonId);
        // Without a polygon there is nothing to scan, and no snapshot is stored, so the next entry
        // retries.
        if (section == null || section.polygon == null || section.polygon.isEmpty()) return;

        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        DungeonPotSnapshot snap = new DungeonPotSnapshot();
        snap.capture(level, section);
        snapshots.put(dungeonId, snap);
    }

    @Override
    public void onPlayerLeft(UUID dungeonId, UUID playerId) {
        // Nothing to do until the dungeon is fully empty.
    }

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        MinecraftServer server = serverSupplier.get();
        if (server == null) return;

        // Mobs are removed before pots are restored and coins respawned.
        killSpawnedMobs(server, dungeonId);
        restorePots(server, dungeonId);
        respawnCoins(dungeonId);
    }

    private void killSpawnedMobs(MinecraftServer server, UUID dungeonId) {
        MobSpawnZoneManager mobManager = mobManagerSupplier.get();
        if (mobManager == null) return;

        // The manager's set is cleared as it is read, so each spawned entity is handled once.
        Set<UUID> entityIds = mobManager.getAndClearSpawnedEntities(dungeonId);
        if (entityIds.isEmpty()) return;

        // Entities are looked up through the first available level.
        Iterator<class_3218> levelIt = server.method_3738().iterator();
        if (!levelIt.hasNext()) return;
        class_3218 anyLevel = levelIt.next();

        for (UUID id : entityIds) {
            class_1297 entity = anyLevel.method_73284(id);
            if (entity != null) entity.method_31472();
        }
    }

    private void restorePots(MinecraftServer server, UUID dungeonId) {
        // Removed before use, so the next entry takes a fresh snapshot even if this restore is
        // skipped.
        DungeonPotSnapshot snap = snapshots.remove(dungeonId);
        if (snap == null || snap.isEmpty()) return;

        LandManager landMgr = landMgrSupplier.get();
        if (landMgr == null) return;

        LandSection section = landMgr.byId(dungeonId);
        if (section == null) return;

        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        snap.restore(level);
    }

    /**
     * Lets the {@link DungeonCoinRespawnManager} remove and respawn this dungeon's coins.
     */
    private void respawnCoins(UUID dungeonId) {
        DungeonCoinRespawnManager coinManager = coinManagerSupplier.get();
        if (coinManager != null) coinManager.onDungeonEmptied(dungeonId);
    }

    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) return level;
        }
        return null;
    }
}
