/*
 * Walks Bob through nested and separate sections and checks that entering a new innermost section
 * shows its title and subtitle once, with a chime. Entering a dungeon shows no chime.
 */
package com.brateto.land.protection;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class LandBoundaryJobTest {

    @Test
    void crossingIntoAnotherInnermostSectionShowsItsTitleOnce() throws Exception {
        String out = GameConsoleRun.run("join Alice\njoin Bob\nas Alice\nop Alice\ngamemode creative\n/land select\n"
                + "use 0 63 0\nattack 20 63 20\n/land create Town settlement\ntp 5 64 5\nuse 3 63 3\nattack 8 63 8\n"
                + "/land create Hut house\nuse 100 63 100\nattack 110 63 110\n/land create Crypt dungeon\ntp 50 64 50\n"
                + "as Bob\ntp 50 64 50\n/land create Shed house\ntick 2\n"
                + "tp 15 64 15\ntick 3\ntp 5 64 5\ntick 3\ntp 6 64 6\ntick 2\ntp 50 64 50\ntick 2\ntp 105 64 105\ntick\nquit\n");
        // Bob's own create attempt prints an error, so no Shed section exists to affect the walk.
        assertTrue(out.contains("> /land create Shed house\n[Bob error]"), out);
        // The walk is cut between the first tick and the last teleport, and log lines starting
        // with "[main] INFO" are removed before comparing. Moving to 6 64 6 stays in Hut and
        // repeats nothing, and leaving to 50 64 50 shows nothing.
        String walk = out.substring(out.indexOf("> tick 2"), out.indexOf("> tp 105 64 105"));
        assertEquals("""
                > tick 2
                > tp 15 64 15
                > tick 3
                [Bob title] Town
                [Bob subtitle] Settlement
                [sound] minecraft:block.note_block.chime at 15 64 15
                > tp 5 64 5
                > tick 3
                [Bob title] Hut
                [Bob subtitle] House
                [sound] minecraft:block.note_block.chime at 5 64 5
                > tp 6 64 6
                > tick 2
                > tp 50 64 50
                > tick 2
                """.strip(), walk.replaceAll("\\[main] INFO.*\n", "").strip());
        // A dungeon is announced without the chime.
        String crypt = out.substring(out.indexOf("> tp 105 64 105"));
        assertTrue(crypt.contains("[Bob title] Crypt\n[Bob subtitle] Dungeon"), crypt);
        assertFalse(crypt.contains("chime"), crypt);
    }
}
