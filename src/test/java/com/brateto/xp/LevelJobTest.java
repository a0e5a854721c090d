/*
 * Plays a scripted session through GameConsoleRun in which Alice creates a dungeon section and
 * sets an end zone paying 1500 XP. Bob is teleported into the zone twice, leaving in between. The
 * transcript must then show his level in the tab list and on the HUD, both before and after Alice
 * resets it.
 */
package com.brateto.xp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class LevelJobTest {

    @Test
    void dungeonXpCarriesIntoLevelsShownInTabListAndHudAndAdminsResetThem() throws Exception {
        String out = GameConsoleRun.run("""
                join Bob
                join Alice
                op Alice
                as Alice
                gamemode creative
                /land select
                use -10 63 -10
                attack -20 70 -20
                /land create Crypt dungeon
                tp -15 64 -15
                look -17 63 -15
                /dungeon endzone set 1500
                tp 0.5 64 0.5
                as Bob
                tp -16.5 64 -14.5
                tick 5
                tp 0.5 64 0.5
                tick 5
                tp -16.5 64 -14.5
                tick 5
                tablist
                hud
                /level reset Bob
                as Alice
                /level reset Bob
                tablist
                as Bob
                hud
                gamemode creative
                gamemode creative
                quit
                """);
        // Bob's /level fails at position 0 because the command is not among his usable commands,
        // so nothing matches at the root. Switching him to creative resends his command tree once,
        // listing only coins and land. The repeated switch prints nothing.
        for (String line : new String[] {
                "[Bob title] Level Up!\n[Bob subtitle] You are now level 1!\n[Bob] Dungeon complete! You earned 1500 XP.\n",
                // the 500 left over from the first run makes the second 1500 a full level 2
                "[Bob title] Level Up!\n[Bob subtitle] You are now level 2!\n[Bob] Dungeon complete! You earned 1500 XP.\n",
                "> tablist\n[tablist] Bob [Lv.2]\n[tablist] Alice [Lv.0]\n",
                "[hud] text \"2\" at 298 187",
                "[Bob error] Unknown command at position 0: level<--[HERE]\n",
                "[Alice] Reset XP and level for Bob to 0.\n",
                "[tablist] Bob [Lv.0]\n",
                "[hud] text \"0\" at 298 187",
                "> gamemode creative\n[Bob] (command tree sent: 2 commands: coins land)\n> gamemode creative\n> quit\n"}) {
            assertTrue(out.contains(line), line + "\n--- in ---\n" + out);
        }
        // At level 2 with nothing left over, Bob would need another 3000 XP for level 3, which his
        // two runs never give.
        assertFalse(out.contains("level 3"), out);
    }
}
