package com.brateto.dungeon;

import com.brateto.ModEntities;
import com.brateto.coins.entity.CoinPileEntity;
import com.brateto.coins.entity.CoinRespawnManager;
import com.brateto.dungeon.model.DungeonCoinEntry;
import com.brateto.dungeon.model.DungeonCoinStore;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Manages live {@link CoinPileEntity} entities seeded from {@link DungeonCoinEntry} records,
 * and respawns them whenever a dungeon is fully cleared of players.
 *
 * <p>When the last player leaves, {@link #onDungeonEmptied(UUID)} removes every live coin
 * inside the dungeon and schedules a 100-tick {@link CoinRespawnManager} respawn for each
 * registered spawn point.</p>
 */
public class DungeonCoinRespawnManager {

    /** 5 seconds at 20 TPS. */
    private static final int RESPAWN_DELAY_TICKS = 100;

    private final Supplier<DungeonCoinStore>  storeSupplier;
    private final Supplier<MinecraftServer>   serverSupplier;
    private final Supplier<LandManager>       landMgrSupplier;

    public DungeonCoinRespawnManager(Supplier<DungeonCoinStore> store,
                                     Supplier<MinecraftServer>  server,
                                     Supplier<LandManager>      landMgr) {
        this.storeSupplier   = store;
        this.serverSupplier  = server;
        this.landMgrSupplier = landMgr;
    }

    /**
     * Spawns a live {@link CoinPileEntity} for the given entry in the entry's world.
     */
    public void spawnEntry(DungeonCoinEntry entry) {
        MinecraftServer server = serverSupplier.get();
        if (server == null) return;
        class_3218 level = findLevel(server, entry.world());
        if (level == null) return;
        spawnCoin(level, entry);
    }

    /** Despawns all live coins in the dungeon and schedules a respawn for every entry. */
    public void onDungeonEmptied(UUID dungeonId) {
        MinecraftServer server  = serverSupplier.get();
        LandManager     landMgr = landMgrSupplier.get();
        if (server == null || landMgr == null) return;

        LandSection section = landMgr.byId(dungeonId);
        if (section == null) return;

        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        removeLiveCoins(level, section);
        scheduleRespawn(server, level, dungeonId);
    }

    private void removeLiveCoins(class_3218 level, LandSection section) {
        String worldId = level.method_27983().method_29177().toString();
        class_238 aabb = dungeonAabb(section);

        // The box is a coarse prefilter; the polygon check keeps only coins truly inside the
        // section.
        level.method_8390(CoinPileEntity.class, aabb, e -> section.contains(worldId, e.method_24515()))
                .forEach(class_1297::method_31472);
    }

    private void scheduleRespawn(MinecraftServer server, class_3218 level, UUID dungeonId) {
        // Assumes the store supplier is non-null here, unlike the other suppliers.
        List<DungeonCoinEntry> entries = storeSupplier.get().getForDungeon(dungeonId);
        if (entries.isEmpty()) return;

        CoinRespawnManager respawnMgr = CoinRespawnManager.getOrCreate(server);
        for (DungeonCoinEntry entry : entries) {
            respawnMgr.scheduleRespawn(
                    level, entry.x(), entry.y(), entry.z(), entry.coinAmount(), RESPAWN_DELAY_TICKS);
        }
    }

    private static void spawnCoin(class_3218 level, DungeonCoinEntry entry) {
        // Spawned coins carry no extra respawn delay of their own.
        CoinPileEntity entity = ModEntities.spawnCoinPileEntity(
                level, entry.x(), entry.y(), entry.z(), entry.coinAmount());
        // A zero delay means the entity adds no respawn wait of its own; respawn timing comes from
        // the scheduled delay.
        entity.setRespawnDelayTicks(0);
        level.method_8649(entity);
    }

    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) return level;
        }
        return null;
    }

    /**
     * Box bounds are inclusive block coordinates, so max sides get +1: vertices spanning x 0..4
     * give a box from 0 to 5.
     */
    private static class_238 dungeonAabb(LandSection section) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (LandSection.Vertex v : section.polygon) {
            minX = Math.min(minX, v.x); maxX = Math.max(maxX, v.x);
            minZ = Math.min(minZ, v.z); maxZ = Math.max(maxZ, v.z);
        }
        return new class_238(minX, section.minY, minZ, maxX + 1, section.maxY + 1, maxZ + 1);
    }
}
