/*
 * Runs a console game and follows the client's copy of the land sections through the "[LandSync]"
 * log lines: a join, a creation, shimmer on and off, and a deletion. It also checks the wall quads
 * that shimmer draws in the world render log.
 */
package com.brateto.land.sync;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class LandSyncJobTest {

    @Test
    void theClientCopyFollowsEveryChangeAndShimmerDrawsTheWalls() throws Exception {
        String out = GameConsoleRun.run("join Alice\nop Alice\ngamemode creative\n/land select\nuse 0 63 0\nattack 4 63 4\n"
                + "/land create Town settlement\n/land shimmer on Twn\n/land shimmer on Town\nhud\njoin Bob\n"
                + "/land shimmer off\nhud\n/land delete Town\nquit\n");
        // Before anything is created, the client has received an empty copy.
        assertTrue(out.contains("[LandSync] received: 0 sections, shimmerAll=false, shimmerIds=''"), out);
        // The updated copy reaches the client before the "Created" chat line.
        assertTrue(out.contains("[LandSync] received: 1 sections, shimmerAll=false, shimmerIds=''\n[Alice] Created Settlement"), out);
        assertTrue(out.contains("[Alice error] Section not found: Twn"), out);
        String on = out.substring(out.indexOf("> /land shimmer on Town"), out.indexOf("> join Bob"));
        assertTrue(on.matches("(?s).*received: 1 sections, shimmerAll=false, shimmerIds='[0-9a-f-]{36}'.*"), on);
        // Four sides of the 0..4 box, each drawn from both faces, in the settlement colour.
        assertEquals(8, on.split("rgba 0.20 0.50 1.00 0.30", -1).length - 1, on);
        // One wall quad of the 0..4 box: x and z are drawn at half-block offsets (0.50, 4.50), and
        // Y runs from 1.00 to 129.00.
        assertTrue(on.contains("(0.50 1.00 0.50) (0.50 129.00 0.50) (4.50 129.00 0.50) (4.50 1.00 0.50)"), on);
        assertTrue(out.contains("[LandSync] sending to Bob: 1 sections, shimmerAll=false"), out);
        // From the off command onward no quads are drawn, and deleting Town sends a copy with 0
        // sections.
        String off = out.substring(out.indexOf("> /land shimmer off"));
        assertTrue(off.contains("[Alice] Shimmer disabled for all sections."), off);
        assertFalse(off.contains("[world] quad"), off);
        assertTrue(off.contains("[LandSync] received: 0 sections"), off);
    }
}
