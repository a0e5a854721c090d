/*
 * Plays a scripted session through GameConsoleRun and reads its printed transcript to see how land
 * sections limit an adventure-mode player. As operator, Alice marks four ten-block areas along x
 * and creates two houses, a dungeon and a mine. She hands one house and the mine to Bob and sets
 * blocks in each area. Bob then tries to break those blocks and to place stone beside them.
 */
package com.brateto.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class LandProtectionJobTest {

    @Test
    void anAdventurerBreaksAndPlacesOnlyWhereSectionsAllow() throws Exception {
        // Bob joins first, so he is the client's own player and his use goes through the client first.
        String out = GameConsoleRun.run("join Bob\njoin Alice\nas Alice\nop Alice\ngamemode creative\n/land select\n"
                + "use 0 63 0\nattack 9 63 9\n/land create Home house\n/land transfer Home Bob\n"
                + "use 20 63 0\nattack 29 63 9\n/land create Manor house\n/land transfer Manor Alice\n"
                + "use 40 63 0\nattack 49 63 9\n/land create Crypt dungeon\n"
                + "use 60 63 0\nattack 69 63 9\n/land create Pit mine\n/land transfer Pit Bob\n"
                + "set 5 64 5 stone\nset 25 64 5 stone\nset 45 64 5 decorated_pot\nset 46 64 5 stone\n"
                + "set 65 64 5 stone\nset 65 64 6 iron_ore\nas Bob\ngamemode adventure\n"
                + "break 5 64 5\nbreak 25 64 5\nbreak 45 64 5\nbreak 46 64 5\nbreak 65 64 5\nbreak 65 64 6\nhold stone 4\n"
                + "tp 5 64 3\nuse 5 63 4\ntp 25 64 3\nuse 25 63 4\ntp 45 64 3\nuse 45 63 4\n"
                + "block 5 64 5\nblock 25 64 5\nblock 45 64 5\nblock 46 64 5\nblock 65 64 5\nblock 65 64 6\n"
                + "block 5 64 4\nblock 25 64 4\nblock 45 64 4\nquit\n");
        // Breaking in Alice's house is the one refusal that shows a message. The count below
        // proves that the other refusals stay silent, including his placing stone in her house.
        assertTrue(out.contains("> break 25 64 5\n[Bob actionbar] You cannot modify this block – it belongs to someone else.\n"), out);
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one counts
        // every occurrence, even one at the very end of the text.
        assertEquals(1, out.split("\\[Bob actionbar]", -1).length - 1, out);
        // The final blocks show what Bob could do. In his own house he broke freely. In the
        // dungeon he broke only the decorated pot. In the mine he broke only the ore, which became
        // cobblestone. His stone went down in his house and the dungeon, but not in Alice's house.
        assertTrue(out.contains("""
                > block 5 64 5
                [block] minecraft:air
                > block 25 64 5
                [block] minecraft:stone
                > block 45 64 5
                [block] minecraft:air
                > block 46 64 5
                [block] minecraft:stone
                > block 65 64 5
                [block] minecraft:stone
                > block 65 64 6
                [block] minecraft:cobblestone
                > block 5 64 4
                [block] minecraft:stone
                > block 25 64 4
                [block] minecraft:air
                > block 45 64 4
                [block] minecraft:stone
                """), out);
        // Only in the dungeon does the client's own prediction accept the use as well (the hand swings).
        assertTrue(out.contains("> use 25 63 4\n> tp 45 64 3\n> use 45 63 4\n"
                + "[sound] minecraft:block.stone.place at 45.5 64.5 4.5\n[Bob] (swings hand)\n> block"), out);
        assertEquals(1, out.split("\\(swings hand\\)", -1).length - 1, out);
    }
}
