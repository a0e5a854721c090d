/*
 * Runs a scripted console game and checks the HUD draw log for three things: the coin and level
 * row, how that row follows Bob's balance and the hide and show commands, and a puzzle message
 * that fades in and later disappears. Bob first reaches level 2 by ticking inside a dungeon
 * endzone worth 3500 XP. Alice then gives him coins in steps. Finally Bob pulls the puzzle lever,
 * and the message draws are sampled at three tick counts.
 */
package com.brateto.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class HudJobTest {

    /**
     * The four lines of the coin and level row. The first %s takes the formatted balance and the
     * second takes the level, so ROW.formatted("950", "2") is the row drawn after the first gift.
     */
    private static final String ROW = "[hud] item brateto:coin x1 at 122 182 icon brateto:item/coin\n"
            + "[hud] text \"%s\" at 140 187 color FFFFD700 shadow\n"
            + "[hud] texture brateto:textures/item/level.png (gui_textured) at 280 182 size 16x16 uv 0.0 0.0 of 16x16\n"
            + "[hud] text \"%s\" at 298 187 color FFFFD700 shadow\n";

    @Test
    void coinAndLevelRowFollowBalanceAndLevelHideWithTheHudAndPuzzleMessageFades() throws Exception {
        // Order matters here. Bob ticks after teleporting into the endzone so the dungeon reward
        // arrives before his first hud dump. The failed gift to Nobody puts an error line right
        // before the third dump, which gives that assertion its anchor.
        String out = GameConsoleRun.run("""
                join Bob
                join Alice
                op Alice 4
                as Alice
                gamemode creative
                /land select
                use -10 63 -10
                attack 10 63 10
                /land create "Crypt" dungeon
                look 5 63 5
                /dungeon endzone set 3500
                set -2 64 -2 lever
                look -2 64 -2
                /dungeon puzzle pos1
                /dungeon puzzle pos2
                /dungeon puzzle area define gate levers The ancient gate grinds open somewhere far below you, and a cold wind rises
                as Bob
                tick
                tp 3.5 64 3.5
                tick
                hud
                as Alice
                /coins give Bob 950
                hud
                /coins give Bob 290
                /coins give Nobody 5
                hud
                /coins give Bob 3398760
                hud
                hud hidden
                hud shown
                as Bob
                use -2 64 -2
                tick
                hud
                tick 5
                hud
                tick 125
                hud
                quit
                """);
        // Before any gift the balance shows 0, while the level is already 2 from the 3500 XP
        // reward.
        assertTrue(out.contains("[Bob subtitle] You are now level 2!\n[Bob] Dungeon complete! You earned 3500 XP.\n> hud\n" + ROW.formatted("0", "2")), out);
        assertTrue(out.contains("[Bob] You received 950 coins.\n> hud\n" + ROW.formatted("950", "2")), out);
        // 950 + 290 = 1240 coins, drawn as "1.2k"; the gift to Nobody changes nothing.
        assertTrue(out.contains("[Alice error] No player was found\n> hud\n" + ROW.formatted("1.2k", "2")), out);
        // 1240 + 3398760 = 3399999 coins, drawn as "3.4M". "hud hidden" adds no draw lines, and
        // "hud shown" brings the row back unchanged.
        assertTrue(out.contains("> hud\n" + ROW.formatted("3.4M", "2") + "> hud hidden\n> hud shown\n" + ROW.formatted("3.4M", "2")), out);
        // The message arrives wrapped at 50 characters, centred around 60% of the 427x240 window, fading in over 10 ticks.
        String message = "[hud] fill 65 131 to 361 155 color %s000000\n"
                + "[hud] text \"The ancient gate grinds open somewhere far below\" at 69 133 color %sCC88FF\n"
                + "[hud] text \"you, and a cold wind rises\" at 135 144 color %2$sCC88FF\n";
        // Right after the lever tick the backing fill uses alpha 00 and both text lines use 01,
        // because %2$s repeats the second argument.
        assertTrue(out.contains("> hud\n" + ROW.formatted("3.4M", "2") + message.formatted("00", "01") + "> tick 5"), out);
        // Five ticks later the alphas have risen to 44 for the fill and 7F for the text.
        assertTrue(out.contains("> tick 5\n> hud\n" + ROW.formatted("3.4M", "2") + message.formatted("44", "7F") + "> tick 125"), out);
        // After 125 more ticks the message is gone and only the row remains.
        assertTrue(out.contains("> tick 125\n> hud\n" + ROW.formatted("3.4M", "2") + "> quit"), out);
    }
}
