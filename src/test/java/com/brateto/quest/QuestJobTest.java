/*
 * Plays a scripted session through GameConsoleRun in which Alice places a book collectible with a
 * text and gives Bob a trinket. Bob, Carol and, after a server restart, the new player Dave then
 * use and interact with these items. Each expected fragment only has to appear somewhere in the
 * printed transcript, so order counts only inside a fragment.
 */
package com.brateto.quest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class QuestJobTest {

    @Test
    void collectiblesGiveTheirItemOncePerPlayerShowTheirTextAndSurviveRestart() throws Exception {
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                join Carol
                op Alice
                gamemode creative
                tp 5 64 5
                /quest collectible place book "Old Diary" The ink has faded into brown lines
                /quest collectible give Bob trinket "Lucky Coin" A coin worn smooth
                as Bob
                gamemode adventure
                tp 5 64 6
                useitem
                interact 5
                interact 5
                select 1
                useitem
                drop
                inventory
                as Carol
                tp 6 64 5
                interact 5
                restart
                join Dave
                as Dave
                tp 5 64 4
                entities
                interact 6
                useitem
                as Bob
                interact 6
                as Alice
                /quest collectible list
                /quest collectible remove
                /quest collectible remove
                /quest collectible list
                quit
                """);
        // The placed book is entity 5 before the restart and entity 6 after it, so the interact
        // commands change number. The listing shows the stored height 64.75 rounded to 64.8. Bob's
        // interact after the restart still reports his earlier pickup, so per-player collection
        // outlasts the restart, while Dave collects anew.
        for (String line : new String[] {
                "[Bob] You received a quest item: Lucky Coin\n",
                "> useitem\n[Bob] ✦ Examining: Lucky Coin ✦\n[Bob] A coin worn smooth\n> interact 5\n",
                "[Bob] You pick up the book: Old Diary\n",
                "> interact 5\n[Bob] You have already collected: Old Diary\n",
                "[Bob] ═══ Old Diary ═══\n[Bob] The ink has faded into brown lines\n[Bob] ═══════",
                "[Bob actionbar] Quest items cannot be dropped.\n> inventory\n",
                "[Bob inventory] 0: 1 brateto:quest_trinket \"Lucky Coin\"\n[Bob inventory] 1: 1 brateto:quest_book \"Old Diary\"\n",
                "[Carol] You pick up the book: Old Diary\n",
                "#6 brateto:quest_collectible at 5.00 64.75 5.00\n",
                "[Dave] You pick up the book: Old Diary\n[particles]",
                "[Dave] ═══ Old Diary ═══\n[Dave] The ink has faded into brown lines\n",
                "> interact 6\n[Bob] You have already collected: Old Diary\n",
                "[Alice]   [book] \"Old Diary\" at 5.0, 64.8, 5.0\n",
                "[Alice] Removed collectible: \"Old Diary\"\n",
                "[Alice error] No quest collectibles within 10 blocks.\n",
                "[Alice] No quest collectibles in this dimension.\n"}) {
            // The whole transcript is appended to the failure message, so a missing fragment can
            // be found in context.
            assertTrue(out.contains(line), line + "\n--- in ---\n" + out);
        }
        assertFalse(out.contains("minecraft:item"), out); // nothing was dropped into the world
    }
}
