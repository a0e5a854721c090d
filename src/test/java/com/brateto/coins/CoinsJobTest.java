/*
 * Runs coin commands from three players through the console and checks their replies, the piles
 * they leave and that balances survive a restart. Bob gets 50 from Alice and pays Carol 20,
 * leaving 30. He then drops 10 and the remaining 20, leaving 0. Carol gets 20 and loses 5 to
 * Alice, so her hud shows 15 after the restart.
 */
package com.brateto.coins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import java.util.List;

import org.junit.jupiter.api.Test;

class CoinsJobTest {

    @Test
    void coinCommandsMoveBalancesMakePilesAndSurviveRestart() throws Exception {
        String out = GameConsoleRun.run("""
                join Carol
                join Alice
                join Bob
                op Alice
                as Alice
                gamemode creative
                /coins give Bob 50
                as Bob
                /coins give Bob 5
                /coins pay Carol 20
                /coins balance
                /coins pay Bob 1
                /coins pay Carol 1000
                as Alice
                /coins take Carol 5
                as Bob
                look 3 63 0
                /coins drop 10
                /coins drop all
                as Alice
                look 0 63 3
                /coins spawn 100
                /coins spawn random 5 3
                tp 40 64 40
                /coins clearrespawn
                tp 0.5 64 0.5
                /coins clearrespawn
                entities
                restart
                join Carol
                join Alice
                op Alice
                as Alice
                gamemode creative
                /coins balance Bob
                as Carol
                hud
                quit
                """);
        // Bob is not an op, so his /coins give is rejected by the command parser. The spawn of 100
        // is capped at 40 and takes the configured 30 second respawn. random 5 3 fails because max
        // is below min.
        for (String line : new String[] {
                "[Bob error] Incorrect argument for command",
                "[Carol] You received 20 coins from Bob\n",
                "[Bob] Your balance: 30 coins\n",
                "[Bob error] You cannot pay yourself.\n",
                "[Bob error] You don't have enough coins.\n",
                "[Alice] Took 5 coins from Carol\n",
                "[Bob] Dropped 10 coins.\n",
                "[Bob] Dropped 20 coins.\n",
                "[Alice error] It's too big ... we use the maximum of 40\n[Alice] Spawned a coin pile worth 40 coins (respawns in 30s).\n",
                "[Alice error] Max must be greater than or equal to min.\n",
                "[Alice error] No respawning coin pile found within 10 blocks.\n",
                "[Alice] Cleared respawn on coin pile at 1, 64, 3.\n",
                "[Alice] Bob's balance: 0 coins\n",
                "[hud] text \"15\"",
        }) assertTrue(out.contains(line), line + " missing in\n" + out);
        // Exactly three piles appear in the entity listing: Bob's two drops on one spot and
        // Alice's spawned pile; the failed random spawn adds none.
        assertEquals(List.of("2.50 64.00 0.50", "2.50 64.00 0.50", "0.50 64.00 2.50"), out.lines()
                .filter(l -> l.contains("brateto:coin_pile at")).map(l -> l.substring(l.indexOf(" at ") + 4)).toList());
    }
}
