/*
 * Drives the /land commands end to end through GameConsoleRun scripts and asserts on the printed
 * transcript. The admin and box helpers build the script prefix and one selection-and-create step
 * each. Tests that take a @TempDir game directory also restart the game inside the script and
 * inspect files under config/brateto, which is how persistence, restoring fill markers and the
 * handling of an unparseable sections file are checked. The buy and sell test follows coin
 * balances through purchase, offer, decline and accept.
 */
package com.brateto.land.command;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.GameConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandCommandJobTest {

    /** Alice (admin) joins first, then the others; each box is selected with the tool and created. */
    static String admin(String... others) {
        // The prefix ends with "/land select", so the use and attack lines appended by box set the
        // selection corners, as the "Corner 1 set" lines show.
        StringBuilder s = new StringBuilder("join Alice\n");
        for (String o : others) s.append("join ").append(o).append('\n');
        return s.append("as Alice\nop Alice\ngamemode creative\n/land select\n").toString();
    }

    /**
     * use sets corner 1 at (x1, 63, z1) and attack sets corner 2 at (x2, 63, z2). For example,
     * box(0, 0, 20, 20, ...) yields "Corner 1 set: 0,63,0" and "Corner 2 set: 20,63,20".
     */
    static String box(int x1, int z1, int x2, int z2, String name, String type) {
        return "use " + x1 + " 63 " + z1 + "\nattack " + x2 + " 63 " + z2 + "\n/land create " + name + " " + type + "\n";
    }

    @Test
    void selectAndCreateNestedSections() throws Exception {
        // Town is created first. A second Town is then refused for its name and "hous" for its
        // type. Alice moves to 5 64 5 inside Town, so Hut gets Town as its parent. Hut is handed
        // to Bob, and Big (-10..30) would then enclose the owned Hut, so it is refused.
        String out = GameConsoleRun.run(admin("Bob") + box(0, 0, 20, 20, "Town", "settlement")
                + "/land create Town house\n/land create Hut hous\ntp 5 64 5\n" + box(3, 3, 8, 8, "Hut", "house")
                + "/land info Hut\n/land transfer Hut Bob\n" + box(-10, -10, 30, 30, "Big", "territory")
                + "/land list\nquit\n");
        assertTrue(out.contains("[Alice actionbar] Corner 1 set: 0,63,0"), out);
        assertTrue(out.contains("[Alice actionbar] Corner 2 set: 20,63,20"), out);
        // The 36-character id of Town is captured so it can be matched against the Parent line of
        // /land info Hut.
        Matcher town = Pattern.compile("\\[Alice] Created Settlement \"Town\" \\(([0-9a-f-]{36})\\)").matcher(out);
        assertTrue(town.find(), out);
        assertTrue(out.contains("[Alice error] The name `Town` is already used!"), out);
        assertTrue(out.contains("[Alice error] Unknown type \"hous\". Valid: landmark, settlement, dungeon, house, quest_area, mine, territory"), out);
        // Hut keeps the four selected corners in order. Its Y range is -64 → 320 even though both
        // corners were set at Y 63.
        assertTrue(out.contains("Polygon (4 pts): 3,3 → 8,3 → 8,8 → 3,8\nY: -64 → 320"), out);
        assertTrue(out.contains("Parent: " + town.group(1)), out);
        assertTrue(out.contains("[Alice error] This area would fully enclose the already-owned section \"Hut\"."), out);
        // The list ends with Town and Hut, so Big was never created; Hut shows as owned after the
        // transfer to Bob.
        assertTrue(out.contains("- Town [Settlement]\n- Hut [House] (owned)\n> quit"), out);
    }

    @Test
    void fillMarksAClosedRoomAndRestoresMarkersAtTheNextStart(@TempDir Path game) throws Exception {
        // The stone shell 0..4 with its interior 1..3 cleared at Y 64..66 leaves a 3x3x3 hollow. A
        // glass pane and water are placed inside the hollow, yet the fill still reports 27 blocks,
        // so they are counted with the air. Open, started at 20 64 20, has no walls, and the
        // restart checks what happens to the markers.
        String out = GameConsoleRun.run(game, admin("Bob")
                + "fill 0 64 0 4 67 4 stone\nfill 1 64 1 3 66 3 air\nset 3 66 3 glass_pane\nset 1 64 3 water\n"
                + "tp 2 64 2\n/land fill Room house\nblock 2 65 2\nblock 3 66 3\nblock 0 65 2\n"
                + "as Bob\ntp 2 64 2\n/land here\nas Alice\ntp 20 64 20\n/land fill Open house\n/land list\n"
                + "restart\nblock 2 65 2\nblock 3 66 3\nquit\n");
        // The 9 XZ columns are the 3x3 footprint x 1..3, z 1..3.
        assertTrue(out.contains("[Alice] Flood-fill: 27 air blocks → 81 XYZ cells, 9 XZ columns Y=63→67"), out);
        // After the fill, hollow cells (including the pane's spot at 3 66 3) read as
        // ochre_froglight markers, while the wall block at 0 65 2 is still stone.
        assertTrue(out.contains("> block 2 65 2\n[block] minecraft:ochre_froglight\n> block 3 66 3\n[block] minecraft:ochre_froglight"
                + "\n> block 0 65 2\n[block] minecraft:stone"), out);
        // The room is still created as a House, and Bob standing inside it sees it from /land
        // here.
        assertTrue(out.contains("[Alice] Created House \"Room\""), out);
        assertTrue(out.contains("[Bob] Room [House]"), out);
        // Open space makes the fill hit its 2000000-block cap; it reports leak positions instead
        // of creating the section.
        assertTrue(out.contains("[Alice error] Flood-fill exceeded 2000000 blocks — space is not fully enclosed.\nPossible leak near:"), out);
        assertTrue(out.contains("leak positions with frog light for 2 minutes."), out);
        assertFalse(out.contains("Created House \"Open\""), out);
        // After the restart the marked cells are back to what they were (air and glass_pane), and
        // the markers file is gone.
        assertTrue(out.contains("> block 2 65 2\n[block] minecraft:air\n> block 3 66 3\n[block] minecraft:glass_pane"), out);
        assertFalse(Files.exists(game.resolve("config/brateto/fill_markers.json")));
    }

    @Test
    void adminSetsTransfersDeletesAndSectionsPersist(@TempDir Path game) throws Exception {
        // Sets sale terms on Town, mistypes "Towm" once, and transfers Town to Carol and then to
        // Bob. Alice then stands at 105 64 105 inside Crypt to add a mob zone, deletes Crypt and
        // restarts. This shows what survives on disk.
        String out = GameConsoleRun.run(game, admin("Bob", "Carol") + box(0, 0, 20, 20, "Town", "settlement")
                + "/land set Town purchasable true\n/land set Town price 60\n/land set Towm price 5\n"
                + "/land transfer Town Carol\n/land transfer Town Bob\ntp 105 64 105\n" + box(100, 100, 110, 110, "Crypt", "dungeon")
                + "/dungeon zone add gate 3\n/land list\n/land delete Crypt\nrestart\n/land list\n/land info Town\nquit\n");
        assertTrue(out.contains("[Alice] \"Town\" purchasable = true"), out);
        assertTrue(out.contains("[Alice] \"Town\" price set to 60 coins."), out);
        assertTrue(out.contains("[Alice error] Section not found: Towm"), out);
        // A transfer sends its messages in this order: title, subtitle and summary to the admin,
        // then a revocation title and subtitle to the previous owner.
        assertTrue(out.contains("[Alice title] Ownership Transferred\n[Alice subtitle] \"Town\" → Bob\n"
                + "[Alice] \"Town\" transferred from Carol to Bob.\n[Carol title] Ownership Revoked\n"
                + "[Carol subtitle] \"Town\" now belongs to Bob\n"), out);
        assertTrue(out.contains("[Bob title] Land Granted\n[Bob subtitle] You now own \"Town\""), out);
        assertTrue(out.contains("- Town [Settlement] (owned)\n- Crypt [Dungeon]"), out);
        // Deleting Crypt also removes the mob zone added while standing inside it.
        assertTrue(out.contains("[Alice] Deleted section \"Crypt\".\nAlso removed: 1 mob zone"), out);
        // Later assertions only look past the restart, so they read state reloaded from disk.
        String after = out.substring(out.indexOf("> restart"));
        assertTrue(after.contains("[Alice] Land sections:\n- Town [Settlement] (owned)\n> /land info"), after);
        assertTrue(after.contains("Purchasable: true  Price: 60\nOwners: ["), after);
        assertTrue(Files.readString(game.resolve("config/brateto/land_sections.json")).contains("\"Town\""));
    }

    @Test
    void anUnreadableSectionsFileIsKeptAsideAndItsDungeonDataStays(@TempDir Path game) throws Exception {
        // The sections file is cut off inside the polygon array, so it cannot be parsed, while the
        // coin file refers to the same section id.
        String crypt = "00000000-0000-0001-0000-000000000001";
        String truncated = "[{\"id\":\"" + crypt + "\",\"name\":\"Crypt\",\"type\":\"DUNGEON\",\"world\":\"minecraft:overworld\",\"polygon\":[";
        String coins = "[{\"id\":\"" + crypt + "\",\"dungeonSectionId\":\"" + crypt
                + "\",\"world\":\"minecraft:overworld\",\"x\":1,\"y\":64,\"z\":1,\"coinAmount\":5}]";
        Files.createDirectories(game.resolve("config/brateto"));
        Files.writeString(game.resolve("config/brateto/land_sections.json"), truncated);
        Files.writeString(game.resolve("config/brateto/dungeon_coins.json"), coins);
        // Creating Town still works. The broken file is kept byte for byte as
        // land_sections.json.unreadable, and dungeon_coins.json is left exactly as written.
        String out = GameConsoleRun.run(game, admin() + box(0, 0, 20, 20, "Town", "settlement") + "quit\n");
        assertTrue(out.contains("[Alice] Created Settlement \"Town\""), out);
        assertEquals(truncated, Files.readString(game.resolve("config/brateto/land_sections.json.unreadable")));
        assertEquals(coins, Files.readString(game.resolve("config/brateto/dungeon_coins.json")));
    }

    @Test
    void playersBuySellAcceptAndDecline() throws Exception {
        // Both plots cost 60 coins. Bob has 100 coins and buys Plot. Carol has 50 coins and cannot
        // afford Farm. Bob then offers Plot to Carol for 30 coins twice; she declines the first
        // offer and accepts the second.
        String out = GameConsoleRun.run(admin("Bob", "Carol") + box(0, 0, 20, 20, "Plot", "house")
                + box(40, 0, 60, 20, "Farm", "house")
                + "/land set Plot purchasable true\n/land set Plot price 60\n/land set Farm purchasable true\n/land set Farm price 60\n"
                + "/coins give Bob 100\n/coins give Carol 50\nas Bob\ntp 5 64 5\n/land here\n/land buy Plot\n/coins balance\n"
                + "/land buy Plot\ntp 30 64 30\n/land here\nas Carol\n/land buy Farm\nas Bob\n/land sell Plot Carol 30\n"
                + "as Carol\n/land decline\nas Bob\n/land sell Plot Carol 30\nas Carol\n/land accept\n/coins balance\n"
                + "as Bob\n/coins balance\nas Alice\n/coins balance\nquit\n");
        assertTrue(out.contains("[Bob] Plot [House] For sale: 60 coins"), out);
        // 100 - 60 leaves Bob 40 coins.
        assertTrue(out.contains("[Bob] You purchased \"Plot\" for 60 coins!\n> /coins balance\n[Bob] Your balance: 40 coins"), out);
        assertTrue(out.contains("[Bob error] \"Plot\" is already owned. Use /land sell to buy from the owner."), out);
        // 30 64 30 lies between Plot (0..20) and Farm (40..60), so Bob is in no section.
        assertTrue(out.contains("[Bob] You are not inside any defined land section."), out);
        assertTrue(out.contains("[Carol error] You need 60 coins but only have 50."), out);
        assertTrue(out.contains("[Carol] Bob offers you \"Plot\" for 30 coins. Type /land accept or /land decline."), out);
        assertTrue(out.contains("[Carol] Offer declined."), out);
        assertTrue(out.contains("[Carol] You now own \"Plot\".\n[Bob] Carol bought \"Plot\" for 30 coins."), out);
        // Carol pays 30 of her 50 coins and keeps 20. Bob ends with 40 + 30 = 70. Alice was never
        // given coins and has 0.
        assertTrue(out.contains("[Carol] Your balance: 20 coins"), out);
        assertTrue(out.contains("[Bob] Your balance: 70 coins"), out);
        assertTrue(out.contains("[Alice] Your balance: 0 coins"), out);
    }
}
