/*
 * Console scenarios for dungeon features, each starting from the shared CRYPT prelude and read
 * back through the helpers below. reply picks the output of one echoed command, so assertions can
 * target a given run of a repeated command such as entities. The tests cover mob zones, dungeon
 * coins, puzzles with their bars, registered chests and end zones. They also cover what returns
 * once every player has left, an explicit reset, and store files that fail to load.
 */
package com.brateto.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.brateto.GameConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dungeon of x, z 10..30 ("Crypt") run from the console by Alice (op, creative) and Bob. */
class DungeonJobsTest {

    /**
     * Bob joins first, then Alice becomes op in creative and marks the corners with use and attack
     * before creating the section; each scenario then starts with Alice as the acting player.
     */
    static final String CRYPT = """
            join Bob
            join Alice
            op Alice
            as Alice
            gamemode creative
            /land select
            use 10 63 10
            attack 30 63 30
            /land create Crypt dungeon
            """;

    /**
     * Every scenario is the prelude, the test's lines and a final quit, run in a fresh game
     * directory.
     */
    static String run(String scenario) throws Exception {
        return GameConsoleRun.run(CRYPT + scenario + "quit\n");
    }

    /** What the k-th (from 0) run of console line {@code cmd} printed. */
    static String reply(String out, String cmd, int k) {
        // The transcript is split at each echoed command, so every part begins with its command
        // line followed by what it printed. Matching cmd plus a newline compares the whole line,
        // so /dungeon zone list does not match /dungeon zone list Crypt. k counts down over
        // matches, so k 1 returns the second run.
        for (String part : out.split("\n> ")) if (part.startsWith(cmd + "\n") && k-- == 0) return part;
        // fail always throws; its generic return type only lets the method compile without a
        // value.
        return fail("no reply " + k + " to " + cmd + " in\n" + out);
    }

    static void has(String out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line), line + " not in\n" + out);
    }

    static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts: "a
        // b a" split on "a" gives three pieces, hence two occurrences.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void mobZonesSpawnOncePerRunAndPersist() throws Exception {
        // Alice's first zone add comes before she stands in Crypt, and later she adds a duplicate
        // name in other case. Bob waits at 20 64 20, outside the 3 block radius, then steps to 16
        // 64 13 inside it, and later ticks spawn nothing more. Alice's zone test then spawns
        // again, and after the restart the zone is still listed and is removed.
        String out = run("""
                /dungeon zone add gate 3
                tp 12 64 12
                tick
                look 15 63 12
                /dungeon zone add gate 3
                /dungeon zone add GATE 2
                /dungeon zone addmob gate minecraft:zombie 2
                /dungeon zone list
                /dungeon zone list Crypt
                tp 25 64 25
                as Bob
                tp 20 64 20
                tick
                entities
                tp 16 64 13
                tick
                tick 3
                entities
                as Alice
                tp 12 64 12
                /dungeon zone test gate
                entities
                restart
                join Alice
                op Alice
                as Alice
                /dungeon zone list Crypt
                /dungeon zone remove in Crypt gate
                /dungeon zone list Crypt
                """);
        has(reply(out, "/dungeon zone add gate 3", 0), "[Alice error] You are not standing inside a DUNGEON section.");
        has(out, "[Alice] Zone \"gate\" created in Crypt at 14,64,12 radius=3.0",
                "[Alice error] A zone named \"GATE\" already exists in this dungeon.",
                "[Alice] Added 2x minecraft:zombie to zone \"gate\" at 14,64,12",
                "[Alice] Triggered zone \"gate\" (spawned 1 mob type(s))",
                "[Alice] Zone \"gate\" removed from Crypt", "[Alice] No zones defined for Crypt");
        has(reply(out, "/dungeon zone list", 0), "\"gate\" — trigger=14,64,12 r=3.0 mobs=1");
        has(reply(out, "/dungeon zone list Crypt", 1), "\"gate\" — trigger=14,64,12 r=3.0 mobs=1");
        assertEquals(0, count(reply(out, "entities", 0), "minecraft:zombie"));
        // Two zombies at the trigger after entering and three more ticks: the zone fired once for
        // this run.
        assertEquals(2, count(reply(out, "entities", 1), "minecraft:zombie at 14.50 64.00 12.50"));
        // The manual test trigger adds two zombies to the two from Bob's entry, for four in all.
        assertEquals(4, count(reply(out, "entities", 2), "minecraft:zombie"));
    }

    @Test
    void unreadableStoreFilesAreKeptAsideAndTheStoresGoOn(@TempDir Path game) throws Exception {
        // Every file below names the same dungeon section id and is malformed. The zone and puzzle
        // entries carry an id that is not a UUID, the coin list is cut off before its closing
        // brackets, and the chest entry lacks a comma.
        String d = "\"dungeonSectionId\":\"00000000-0000-0001-0000-000000000001\"";
        Map<String, String> unreadable = Map.of(
                "mob_spawn_zones.json", "[{\"id\":\"not-an-id\"," + d + ",\"name\":\"old\",\"triggerRadius\":3.0}]",
                "puzzle_areas.json", "[{\"id\":\"not-an-id\"," + d + ",\"puzzleId\":\"old\",\"type\":\"LEVERS\"}]",
                "dungeon_coins.json", "[{" + d + ",\"x\":1,\"y\":64,\"z\":1,\"coinAmount\":5",
                "dungeon_chests.json", "[{" + d + " \"x\":1}]");
        Files.createDirectories(game.resolve("config/brateto"));
        for (var file : unreadable.entrySet()) Files.writeString(game.resolve("config/brateto/" + file.getKey()), file.getValue());
        // Alice enters Crypt and adds one zone, one coin entry, one chest and one puzzle, so each
        // store must start despite its bad file, accept a new entry and save.
        String out = GameConsoleRun.run(game, CRYPT + """
                tp 20 64 20
                tick
                /dungeon zone add gate 3
                /dungeon coin add 5
                set 22 64 22 chest
                /dungeon puzzle pos1
                /dungeon puzzle pos2
                /dungeon puzzle area define l1 levers Open
                look 22 64 22
                /dungeon chest add brateto:chests/dungeon_chest
                quit
                """);
        has(out, "[Alice] Zone \"gate\" created in Crypt", "[Alice] Registered 5 coin(s) in Crypt",
                "[Alice] Registered chest in Crypt", "[Alice] Puzzle \"l1\" (LEVERS) defined in Crypt");
        for (var file : unreadable.entrySet()) {
            // Each original is kept unchanged under a .unreadable name and the live file is
            // rewritten; its pretty-printed "x" field shows the new entry was saved.
            Path kept = game.resolve("config/brateto/" + file.getKey() + ".unreadable");
            assertEquals(file.getValue(), Files.readString(kept), kept.toString());
            assertTrue(Files.readString(game.resolve("config/brateto/" + file.getKey())).contains("\"x\": "), file.getKey());
        }
    }

    @Test
    void dungeonCoinsComeBackWhenTheDungeonEmpties() throws Exception {
        // Alice registers coins at two spots, tries 0, lists both and removes the entry at
        // 20,64,22. She waits inside at 28 64 12 while Bob takes the pile at 21,64,20, then both
        // leave so the dungeon empties. The pile is missing on the next tick and back after 105
        // more, and after Bob's second visit it stays gone until the next emptying.
        String out = run("""
                tp 20 64 20
                tick
                look 22 63 20
                /dungeon coin add 5
                /dungeon coin add 0
                look 20 63 23
                /dungeon coin add 5
                /dungeon coin list
                tp 20 64 24
                /dungeon coin remove
                /dungeon coin list Crypt
                entities
                tp 28 64 12
                as Bob
                tp 21 64 20
                tick 11
                /coins balance
                tp 5 64 6
                as Alice
                tp 5 64 5
                tick
                entities
                tick 105
                entities
                as Bob
                tp 21 64 20
                tick 11
                tp 25 64 25
                tick 120
                entities
                /coins balance
                tp 5 64 6
                tick 105
                entities
                """);
        has(out, "[Alice] Registered 5 coin(s) in Crypt at 21,64,20", "[Alice] Registered 5 coin(s) in Crypt at 20,64,22",
                "[Alice error] Integer must not be less than 1, found 0", "[Alice] Removed coin entry 5 coin(s) at 20,64,22",
                "[sound] brateto:coin_pile_pickup at 21.5 64.5 20.5", "[Bob] Your balance: 5 coins");
        assertEquals(2, count(reply(out, "/dungeon coin list", 0), "5 coin(s)"));
        String left = reply(out, "/dungeon coin list Crypt", 0);
        assertTrue(left.contains("#1 — 5 coin(s) at 21,64,20") && !left.contains("#2"), left);
        assertEquals(1, count(reply(out, "entities", 0), "brateto:coin_pile at 21.50 64.00 20.50"));
        assertFalse(reply(out, "entities", 1).contains("coin_pile"));
        assertEquals(1, count(reply(out, "entities", 2), "brateto:coin_pile at 21.50 64.00 20.50"));
        // Second run: the pile the emptying brought back pays once and stays gone until the next emptying.
        has(reply(out, "/coins balance", 1), "[Bob] Your balance: 10 coins");
        assertFalse(reply(out, "entities", 3).contains("coin_pile"));
        assertEquals(1, count(reply(out, "entities", 4), "brateto:coin_pile"));
    }

    @Test
    void solvedPuzzlesOpenTheirBarsTellTheHudAndRelockWhenEmptied() throws Exception {
        // Three two-block puzzles of candles, levers and skulls get bars beside them; the first c1
        // define fails with no corners set, and the second carries a long message. Bob, in
        // adventure mode, lights both candles, pulls both levers and clicks both skulls. Alice
        // then resets C1 and marks c1 and l1 solved, and both leave so everything relocks.
        String out = run("""
                set 15 64 15 candle
                set 16 64 15 candle
                set 18 64 15 iron_bars
                set 19 64 15 iron_bars
                set 15 64 20 lever
                set 16 64 20 lever
                set 18 64 20 iron_bars
                set 15 64 25 skeleton_skull
                set 16 64 25 skeleton_skull
                set 18 64 25 iron_bars
                tp 16 64 17
                tick
                /dungeon puzzle area define c1 candles Lit
                look 15 64 15
                /dungeon puzzle pos1
                look 16 64 15
                /dungeon puzzle pos2
                /dungeon puzzle area define c1 candles The bars lift away and the path to the inner sanctum is open for all who dare
                look 18 64 15
                /dungeon puzzle bar add c1
                tp 16 64 22
                look 15 64 20
                /dungeon puzzle pos1
                look 16 64 20
                /dungeon puzzle pos2
                /dungeon puzzle area define l1 levers Levers pulled
                look 18 64 20
                /dungeon puzzle bar add l1
                tp 16 64 27
                look 15 64 25
                /dungeon puzzle pos1
                look 16 64 25
                /dungeon puzzle pos2
                /dungeon puzzle area define h1 heads Heads clicked
                look 18 64 25
                /dungeon puzzle bar add h1
                tp 25 64 12
                as Bob
                gamemode adventure
                hold flint_and_steel
                tp 16 64 17
                tick
                use 15 64 15
                hold fire_charge 2
                use 16 64 15
                block 18 64 15
                tick
                block 18 64 15
                hud
                tick 130
                hud
                tp 16 64 22
                use 15 64 20
                use 16 64 20
                tick
                block 18 64 20
                tp 16 64 27
                use 15 64 25
                block 18 64 25
                use 16 64 25
                block 18 64 25
                as Alice
                /dungeon puzzle reset C1
                block 18 64 15
                /dungeon puzzle solved c1
                /dungeon puzzle solved l1
                block 18 64 15
                tp 5 64 5
                as Bob
                tp 5 64 6
                tick
                block 18 64 15
                block 15 64 15
                block 18 64 20
                block 15 64 20
                block 18 64 25
                """);
        has(out, "[sound] minecraft:item.flintandsteel.use at 15.5 64.5 15.5", "[sound] minecraft:item.firecharge.use at 16.5 64.5 15.5",
                "[Alice error] Set both corners first", "Puzzle \"c1\" (CANDLES) defined in Crypt from 15,64,15 to 16,64,15",
                "[Alice] Puzzle \"C1\" reset (bars restored, progress cleared).", "[Alice] Puzzle \"c1\" marked as solved.",
                "[Alice] Puzzle \"l1\" was already solved this run.");
        // The bar restored at 18 64 15 reports east=true because the unregistered bar at 19 64 15,
        // east of it, stays in place.
        String bars = "minecraft:iron_bars[north=false,south=false,west=false,east=true]";
        // Each row is a position followed by what its successive block commands print, read in
        // order by the loop below. For 18 64 15 that is: closed, open after the tick that follows
        // lighting, closed by the reset, open when c1 is marked solved, and closed after the
        // emptying. The skull bar stays closed after one click and opens after the second without
        // a tick.
        String[][] blocks = {{"18 64 15", "minecraft:iron_bars", "minecraft:air", bars, "minecraft:air", bars},
                {"15 64 15", "minecraft:candle[lit=false]"}, {"15 64 20", "minecraft:lever[powered=false]"},
                {"18 64 20", "minecraft:air", "minecraft:iron_bars"}, {"18 64 25", "minecraft:iron_bars", "minecraft:air", "minecraft:iron_bars"}};
        for (String[] b : blocks)
            for (int k = 1; k < b.length; k++) has(reply(out, "block " + b[0], k - 1), "[block] " + b[k]);
        // The long solve message must appear split between words into these two hud lines, and 130
        // ticks later it is gone.
        has(reply(out, "hud", 0), "[hud] text \"The bars lift away and the path to the inner\"",
                "[hud] text \"sanctum is open for all who dare\"");
        assertFalse(reply(out, "hud", 1).contains("The bars"));
    }

    @Test
    void registeredChestsAreArmedOnEntryAndReArmedWhenEmptied() throws Exception {
        // Alice registers a chest with the completed loot table id. Bob's entry arms it with a
        // loot table and seed, his opening rolls the loot and clears them, and once both have left
        // it is armed again.
        String out = run("""
                set 17 64 16 chest
                tp 17 64 18
                tick
                complete /dungeon chest add brateto:
                look 17 64 16
                /dungeon chest add brateto:chests/dungeon_chest
                /dungeon chest list
                /dungeon chest list Vault
                block 17 64 16
                as Bob
                tp 20 64 20
                tick
                block 17 64 16
                use 17 64 16
                block 17 64 16
                tp 5 64 6
                as Alice
                tp 5 64 5
                tick
                block 17 64 16
                tp 17 64 18
                /dungeon chest remove
                /dungeon chest list Crypt
                """);
        has(out, "[complete] [brateto:chests/dungeon_chest]",
                "[Alice] Registered chest in Crypt at 17,64,16 with loot table brateto:chests/dungeon_chest",
                "#1 — brateto:chests/dungeon_chest at 17,64,16", "[Alice error] Section not found: Vault",
                "[Alice] Removed chest entry brateto:chests/dungeon_chest at 17,64,16", "[Alice] No chests registered for Crypt");
        String armed = "{\"LootTable\":\"brateto:chests/dungeon_chest\",\"LootTableSeed\":\"";
        assertFalse(reply(out, "block 17 64 16", 0).contains("LootTable"));
        String first = reply(out, "block 17 64 16", 1), again = reply(out, "block 17 64 16", 3);
        has(first, armed);
        has(reply(out, "use 17 64 16", 0), "[loot] brateto:chests/dungeon_chest seed ");
        assertFalse(reply(out, "block 17 64 16", 2).contains("LootTable"));
        has(again, armed);
        assertFalse(first.equals(again), "a fresh seed");
    }

    @Test
    void endZoneCompletesTheRunOnceAndRetreatIsRefusedUntilThen() throws Exception {
        // Alice builds an end zone of two adjacent tiles worth 500 XP, and a tile touching neither
        // is refused. Bob enters and is refused when walking out at x 9. He cannot set his spawn
        // with the anchor, and after dying he respawns at 0.5 64 0.5 rather than the spawnpoint
        // inside. Stepping on a tile completes the run, after which he may leave, and a new run
        // after the emptying completes again.
        String out = run("""
                tp 20 64 20
                tick
                look 20 63 22
                /dungeon endzone set 500
                look 21 63 22
                /dungeon endzone tile add
                look 25 63 25
                /dungeon endzone tile add
                /dungeon endzone list
                set 22 64 20 respawn_anchor
                set 12 65 12 stone
                as Bob
                tp 11 64 12
                tick
                tp 9 64 12
                tick
                entities
                tick
                use 22 64 20
                spawnpoint 14 64 14
                die
                respawn
                tick
                entities
                tp 20 64 21
                tick 2
                tp 9 64 21
                tick
                as Alice
                tp 5 64 5
                tick
                as Bob
                tp 20 64 21
                tick
                """);
        has(out, "First tile: 20,63,21", "[Alice] Tile added: 21,63,21 (zone now has 2 tile(s))",
                "[Alice error] Tile 23,63,23 is not face-adjacent", "End zone for Crypt — 500 XP, 2 tile(s):",
                "[Bob] You cannot set your spawn inside a dungeon.",
                "[Bob] +500 XP — 500 to next level\n[Bob] Dungeon complete! You earned 500 XP.",
                "[Bob title] Level Up!\n[Bob subtitle] You are now level 1!\n[Bob] Dungeon complete! You earned 500 XP.");
        // Only the attempt before completion is refused; leaving after completing is allowed.
        assertEquals(1, count(out, "You cannot retreat"));
        // Bob's retreat to 9 64 12 is undone, leaving him at 13.5 64 12.5 inside the section.
        has(reply(out, "entities", 0), "Bob at 13.50 64.00 12.50");
        has(reply(out, "entities", 1), "Bob at 0.50 64.00 0.50");
        assertEquals(2, count(out, "Dungeon complete!"));
    }

    @Test
    void resetKillsZoneMobsRestoresPotsCoinsAndPuzzles() throws Exception {
        // A pot holding two sticks, a lever puzzle with one bar, a zone with two zombies and a 5
        // coin entry are set up before Alice moves to 28 64 12, still inside. Bob triggers the
        // zone, breaks the pot, pulls the lever and takes the coins. Both leaving restores
        // everything, the coins after 105 more ticks. On Bob's next visit the zone spawns again,
        // and Alice's reset-dungeon kills the zombies and restores the pot while both are still
        // inside.
        String out = run("""
                set 22 64 20 decorated_pot
                hold stick 3
                use 22 64 20
                use 22 64 20
                set 15 64 15 lever
                set 18 64 15 iron_bars
                tp 16 64 17
                tick
                look 15 64 15
                /dungeon puzzle pos1
                /dungeon puzzle pos2
                /dungeon puzzle area define lv levers Open
                look 18 64 15
                /dungeon puzzle bar add lv
                tp 20 64 20
                look 22 64 20
                /dungeon zone add gate 3
                /dungeon zone addmob gate minecraft:zombie 2
                tp 14 64 24
                look 14 63 26
                /dungeon coin add 5
                tp 28 64 12
                as Bob
                tp 20 64 18
                tick
                break 22 64 20
                use 15 64 15
                tick
                tp 14 64 25
                tick
                entities
                tp 5 64 6
                as Alice
                tp 5 64 5
                tick
                entities
                block 22 64 20
                block 18 64 15
                block 15 64 15
                tick 105
                entities
                tp 28 64 12
                as Bob
                tp 20 64 18
                tick
                break 22 64 20
                tp 25 64 14
                entities
                as Alice
                /dungeon reset-dungeon
                entities
                block 22 64 20
                """);
        String pot = "[block] minecraft:decorated_pot minecraft:decorated_pot at 22 64 20 {\"item\":\"minecraft:stick\",\"count\":2}";
        has(out, "[sound] brateto:coin_pile_pickup at 14.5 64.5 25.5", "[Alice] Dungeon Crypt has been fully reset.");
        assertEquals(2, count(reply(out, "entities", 0), "minecraft:zombie"));
        String emptied = reply(out, "entities", 1);
        assertFalse(emptied.contains("zombie") || emptied.contains("coin_pile"), emptied);
        has(reply(out, "block 22 64 20", 0), pot);
        has(reply(out, "block 18 64 15", 0), "[block] minecraft:iron_bars");
        has(reply(out, "block 15 64 15", 0), "[block] minecraft:lever[powered=false]");
        has(reply(out, "entities", 2), "brateto:coin_pile at 14.50 64.00 25.50");
        assertEquals(2, count(reply(out, "entities", 3), "minecraft:zombie"));
        assertEquals(0, count(reply(out, "entities", 4), "minecraft:zombie"));
        has(reply(out, "block 22 64 20", 1), pot);
    }
}
