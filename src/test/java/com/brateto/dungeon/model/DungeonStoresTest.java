/*
 * Exercises the in-memory stores for spawn zones, coins, chests, puzzle areas and end zones. It
 * covers name and puzzle-id lookups scoped to one dungeon, replacement by id, removal by id or by
 * dungeon with a count, and keeping a single end zone per dungeon. Each store starts from its
 * empty factory. Entries get random ids, so only the fields a test sets matter.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class DungeonStoresTest {

    static final UUID D1 = new UUID(1, 1), D2 = new UUID(1, 2);
    static final class_2338 O = new class_2338(0, 64, 0);

    /**
     * Each zone gets a fresh random id, radius 3 and no spawn entries, so zones that share a name
     * are still distinct by id.
     */
    static MobSpawnZone zone(UUID dungeon, String name) {
        return new MobSpawnZone(UUID.randomUUID(), dungeon, name, O, 3, List.of());
    }

    static PuzzleArea area(UUID dungeon, String id) {
        return new PuzzleArea(UUID.randomUUID(), dungeon, id, PuzzleType.LEVERS, "m", O, O, List.of());
    }

    @Test
    void zoneNamesAndPuzzleIdsAreLookedUpPerDungeonIgnoringCase() {
        MobSpawnZoneStore zones = MobSpawnZoneStore.empty();
        PuzzleAreaStore areas = PuzzleAreaStore.empty();
        MobSpawnZone gate = zone(D1, "Gate");
        zones.addZone(gate);
        areas.add(area(D1, "Bars"));
        // The name matches regardless of case, but only within the dungeon it was added to.
        assertTrue(zones.nameExistsInDungeon(D1, "gATE"));
        assertFalse(zones.nameExistsInDungeon(D2, "gate"));
        assertSame(gate, zones.getZoneByName(D1, "GATE"));
        assertTrue(areas.puzzleIdExists(D1, "bars"));
        assertFalse(areas.puzzleIdExists(D2, "bars"));
    }

    @Test
    void replaceSwapsTheEntryWithTheSameIdInPlaceAndIgnoresUnknownIds() {
        MobSpawnZoneStore zones = MobSpawnZoneStore.empty();
        MobSpawnZone a = zone(D1, "a"), b = zone(D1, "b");
        zones.addZone(a);
        zones.addZone(b);
        // armed reuses a's id, so replacement succeeds and keeps it ahead of b in the list.
        MobSpawnZone armed = new MobSpawnZone(a.id(), D1, "a", O, 3, List.of(new MobSpawnEntry("minecraft:zombie", 0, 64, 0, 2)));
        assertTrue(zones.replaceZone(armed));
        assertEquals(List.of(armed, b), zones.getZonesForDungeon(D1));
        // A zone with a new random id matches nothing, so replacement returns false.
        assertFalse(zones.replaceZone(zone(D1, "c")));

        PuzzleAreaStore areas = PuzzleAreaStore.empty();
        PuzzleArea p = area(D1, "p");
        areas.add(p);
        PuzzleArea barred = new PuzzleArea(p.id(), D1, "p", PuzzleType.LEVERS, "m", O, O, List.of(O));
        assertTrue(areas.replace(barred));
        // Matching dungeon and puzzle id are not enough, because replacement matches on the random
        // id, which differs here.
        assertFalse(areas.replace(area(D1, "p")));
        assertEquals(List.of(barred), areas.getForDungeon(D1));
    }

    @Test
    void removalsTakeOnlyTheGivenIdOrDungeonAndCountWhatWentAway() {
        MobSpawnZoneStore zones = MobSpawnZoneStore.empty();
        DungeonCoinStore coins = DungeonCoinStore.empty();
        DungeonChestStore chests = DungeonChestStore.empty();
        PuzzleAreaStore areas = PuzzleAreaStore.empty();
        // D1 appears twice, so each store ends up with two D1 entries and one D2 entry.
        for (UUID d : List.of(D1, D1, D2)) {
            zones.addZone(zone(d, "z"));
            coins.add(new DungeonCoinEntry(UUID.randomUUID(), d, "minecraft:overworld", 0, 64, 0, 5));
            chests.add(new DungeonChestEntry(UUID.randomUUID(), d, "minecraft:overworld", 0, 64, 0, "brateto:chests/dungeon_chest"));
            areas.add(area(d, "p"));
        }
        assertFalse(zones.removeZone(UUID.randomUUID()));
        assertTrue(coins.remove(coins.getForDungeon(D1).get(0).id()));
        // A dungeon id passed to the id-based remove matches no chest, since chest ids are random.
        assertFalse(chests.remove(D1));
        // Each count is 2 except coins, where one D1 entry was already removed by id.
        assertEquals(List.of(2, 1, 2, 2), List.of(zones.removeAllForDungeon(D1), coins.removeAllForDungeon(D1),
                chests.removeAllForDungeon(D1), areas.removeAllForDungeon(D1)));
        // A second bulk removal finds nothing and returns zero.
        assertEquals(0, zones.removeAllForDungeon(D1));
        assertEquals(List.of(1, 1, 1, 1), List.of(zones.all().size(), coins.getAll().size(), chests.getAll().size(), areas.all().size()));
        assertEquals(D2, chests.getAll().get(0).dungeonSectionId());
    }

    @Test
    void endZoneUpsertKeepsOneZonePerDungeon() {
        DungeonEndZoneStore store = DungeonEndZoneStore.empty();
        store.upsert(new DungeonEndZone(UUID.randomUUID(), D1, 100, List.of(O)));
        store.upsert(new DungeonEndZone(UUID.randomUUID(), D2, 200, List.of(O)));
        // Same dungeon D1 with a new id: upsert replaces D1's zone rather than adding a third.
        DungeonEndZone moved = new DungeonEndZone(UUID.randomUUID(), D1, 500, List.of(O, O.method_10084()));
        store.upsert(moved);
        assertEquals(2, store.all().size());
        assertEquals(moved, store.getForDungeon(D1).orElseThrow());
        // Removing by dungeon reports one zone, and a repeat reports zero.
        assertEquals(1, store.removeForDungeon(D1));
        assertTrue(store.getForDungeon(D1).isEmpty());
        assertEquals(0, store.removeForDungeon(D1));
    }
}
