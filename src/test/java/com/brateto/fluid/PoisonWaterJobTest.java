/*
 * Runs a scripted session through the console harness to check poison water placed from a bucket.
 * The block appears, a player standing in it gets poisoned, and the effect is reapplied only once
 * it has nearly run out.
 */
package com.brateto.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class PoisonWaterJobTest {

    @Test
    void bucketPlacesPoisonWaterThatPoisonsWhoStandsInItAndRefreshesOnlyNearTheEnd() throws Exception {
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                join Carol
                op Alice
                gamemode creative
                hold brateto:poison_water_bucket
                tp 3.5 65 3.5
                use 3 63 3
                block 3 64 3
                as Bob
                tp 3.5 64 3.5
                as Carol
                tp 4.5 64 3.5
                tick
                tick 280
                entities
                tick
                quit
                """);
        // Using the bucket on 3 63 3 leaves poison water at 3 64 3, one block above.
        assertTrue(out.contains("[block] brateto:poison_water[level=0]\n"), out);
        assertTrue(out.contains("> tick\n[Bob effect] minecraft:poison x2, 300 ticks\n> tick 280\n> entities\n"), out);
        // 300 ticks minus the 280 ticks since it was applied leaves 20, with no new effect line in
        // between.
        assertTrue(out.contains("Bob at 3.50 64.00 3.50 [minecraft:poison x2, 20 ticks]\n"), out);
        // The next tick restores the full 300 ticks.
        assertTrue(out.contains("> tick\n[Bob effect] minecraft:poison x2, 300 ticks\n> quit\n"), out);
        // Exactly two effect lines appear, both for Bob.
        assertEquals(2, out.split("effect]").length - 1, out); // Carol beside it and Alice above it: nothing
    }
}
