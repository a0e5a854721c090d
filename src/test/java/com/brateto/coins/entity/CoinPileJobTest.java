/*
 * Follows coin piles through pickup, respawn and a restart in one console run. A 7 coin pile with
 * a delay of 2 is taken by Bob once he stands beside it. A random 5..8 pile with delay 1 pays him
 * twice as he waits on it. A 12 coin pile is taken after the restart, so his three balances differ
 * by those amounts.
 */
package com.brateto.coins.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import java.util.List;

import org.junit.jupiter.api.Test;

class CoinPileJobTest {

    @Test
    void pilesPayOnceVanishRespawnAfterTheirDelayAndKeepTheirDataAcrossRestart() throws Exception {
        String out = GameConsoleRun.run("""
                join Bob
                join Alice
                op Alice
                as Alice
                gamemode creative
                look 2 63 0
                /coins spawn 7 2
                as Bob
                tp 2.5 64 3.5
                tick
                tp 2.5 64 1.5
                tick
                hud
                tick 10
                entities
                tick 39
                entities
                tick
                entities
                tp 20 64 20
                as Alice
                look 0 63 -3
                /coins spawn random 5 8 1
                as Bob
                tp 0.5 64 -2.5
                tick
                /coins balance
                tick 40
                /coins balance
                tp 20 64 20
                as Alice
                look 0 63 4
                /coins spawn 12 1
                restart
                join Bob
                join Alice
                as Bob
                tp 0.5 64 2.5
                tick
                /coins balance
                tp 20 64 20
                tick 29
                entities
                tick
                entities
                quit
                """);
        // Standing at z 3.5 is too far to collect; only the tick after moving to z 1.5 prints the
        // pickup particles and sound.
        assertTrue(out.contains("> tp 2.5 64 3.5\n> tick\n> tp 2.5 64 1.5\n> tick\n"
                + "[particles] minecraft:happy_villager x12 at 2.5 64.1 0.5\n[sound] brateto:coin_pile_pickup at 2.5 64.5 0.5\n"), out);
        assertTrue(out.contains("[hud] text \"7\""), out);
        assertTrue(out.contains("[particles] minecraft:happy_villager x2 at 2.5 64.4 0.5\n> entities"), out);
        String a = "coin_pile at 2.50 64.00 0.50", b = "coin_pile at 0.50 64.00 3.50", e = "> entities";
        // Lines are reduced to the five listings and the two pile positions. The pile at a stays
        // gone for two listings before it returns. The pile b, taken after the restart, is back
        // only in the last listing.
        assertEquals(List.of(e, e, e, a, e, a, e, a, b), out.lines()
                .filter(l -> l.equals(e) || l.endsWith(a) || l.endsWith(b)).map(l -> l.replaceAll(".*brateto:", "")).toList());
        List<Integer> balances = out.lines().filter(l -> l.startsWith("[Bob] Your balance: "))
                .map(l -> Integer.parseInt(l.replaceAll("\\D", ""))).toList();
        assertTrue(balances.get(0) - 7 >= 5 && balances.get(0) - 7 <= 8, out);
        assertTrue(balances.get(1) - balances.get(0) >= 5 && balances.get(1) - balances.get(0) <= 8, out);
        assertEquals(balances.get(1) + 12, balances.get(2));
    }
}
