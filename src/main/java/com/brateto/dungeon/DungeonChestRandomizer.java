package com.brateto.dungeon;

import com.brateto.dungeon.model.DungeonChestEntry;
import com.brateto.dungeon.model.DungeonChestStore;
import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2338;
import net.minecraft.class_2621;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Assigns each registered dungeon chest its stored loot table.
 *
 * <p>On player entry, chests without a pending loot table get their entry's table and a
 * fresh seed from the world's RNG, so the loot is rolled when the chest is opened.
 * When the dungeon empties, every registered chest is cleared and re-armed the same way.</p>
 */
public class DungeonChestRandomizer implements DungeonEventListener {

    private final Supplier<DungeonChestStore>  storeSupplier;
    private final Supplier<MinecraftServer>    serverSupplier;
    private final Supplier<LandManager>        landMgrSupplier;

    public DungeonChestRandomizer(Supplier<DungeonChestStore> store,
                                  Supplier<MinecraftServer> server,
                                  Supplier<LandManager> landMgr) {
        this.storeSupplier   = store;
        this.serverSupplier  = server;
        this.landMgrSupplier = landMgr;
    }

    /**
     * Arms only chests that have no pending loot table, so a chest already armed or not yet opened
     * keeps its seed.
     */
    @Override
    public void onPlayerEntered(UUID dungeonId, UUID playerId) {
        MinecraftServer  server  = serverSupplier.get();
        LandManager      landMgr = landMgrSupplier.get();
        DungeonChestStore store  = storeSupplier.get();
        // Any missing dependency means there is nothing to resolve against, so the event is
        // ignored.
        if (server == null || landMgr == null || store == null) return;

        LandSection section = landMgr.byId(dungeonId);
        if (section == null) return;

        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        for (DungeonChestEntry entry : store.getForDungeon(dungeonId)) {
            class_2338 pos = new class_2338(entry.x(), entry.y(), entry.z());
            // Stored positions that no longer hold a lootable container are skipped.
            if (!(level.method_8321(pos) instanceof class_2621 chest)) continue;

            // Leave chests alone that still have a pending loot table.
            if (chest.method_54869() != null) continue;

            // The entry's string is parsed as an identifier in the loot table registry; a
            // malformed string fails here.
            class_5321<class_52> tableKey = class_5321.method_29179(
                    class_7924.field_50079, class_2960.method_60654(entry.lootTable()));
            chest.method_11285(tableKey);
            // A fresh seed from the level's RNG makes each run roll different loot.
            chest.method_54866(level.method_8409().method_43055());
        }
    }

    @Override
    public void onPlayerLeft(UUID dungeonId, UUID playerId) {}

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        MinecraftServer server = serverSupplier.get();
        LandManager landMgr = landMgrSupplier.get();
        DungeonChestStore store = storeSupplier.get();
        if (server == null || landMgr == null || store == null) return;

        LandSection section = landMgr.byId(dungeonId);
        if (section == null) return;

        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        List<DungeonChestEntry> chests = store.getForDungeon(dungeonId);
        for (DungeonChestEntry entry : chests) {
            class_2338 pos = new class_2338(entry.x(), entry.y(), entry.z());
            if (!(level.method_8321(pos) instanceof class_2621 chest)) continue;

            // Clear the items and re-arm the loot table with a new seed for the next run.
            chest.method_5448();
            class_5321<class_52> tableKey = class_5321.method_29179(
                    class_7924.field_50079, class_2960.method_60654(entry.lootTable()));
            chest.method_11285(tableKey);
            chest.method_54866(level.method_8409().method_43055());
        }
    }

    /**
     * Matches the level by the string form of its dimension identifier; returns null if none
     * matches.
     */
    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) return level;
        }
        return null;
    }
}
