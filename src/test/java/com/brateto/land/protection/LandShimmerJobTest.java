package com.brateto.land.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class LandShimmerJobTest {

    /** The lines printed by the first `hud` after the given text. */
    private static String frame(String out, String after) {
        // The frame starts on the line after the first "> hud" that follows `after` and ends
        // before the next prompt, so repeated commands pick their first occurrence.
        int from = out.indexOf("\n", out.indexOf("> hud", out.indexOf(after))) + 1;
        return out.substring(from, out.indexOf("\n> ", from) + 1);
    }

    @Test
    void shimmerDrawsPolygonAndCellEdgeWallsInTheTypeColourClampedAroundTheCamera() throws Exception {
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                op Alice 4
                as Alice
                gamemode creative
                /land select
                use 0 63 0
                attack 9 63 4
                /land create "Home" house
                fill 20 63 20 24 67 24 stone
                fill 21 64 21 23 66 23 air
                tp 21.5 64 21.5
                /land fill "Cave" mine
                /land shimmer on Nope
                /land shimmer on Home
                hud
                /land shimmer off Home
                /land shimmer on Cave
                hud
                /land shimmer on Home
                tp 0.5 300 0.5
                hud
                /land shimmer off Home
                hud shown
                quit
                """);
        assertTrue(out.contains("[Alice error] Section not found: Nope"), out);
        // Home's box (y -64..320) around a camera at eye height 65.62: walls from y 1 to 129 on the block centres.
        String home = frame(out, "> /land shimmer on Home");
        // Purple is the house colour at 0.30 alpha.
        String purple = " rgba 0.70 0.20 1.00 0.30\n";
        assertTrue(home.contains("[world] quad debug_quads (0.50 1.00 0.50) (0.50 129.00 0.50) (9.50 129.00 0.50) (9.50 1.00 0.50)" + purple), home);
        assertTrue(home.contains("[world] quad debug_quads (0.50 1.00 0.50) (0.50 129.00 0.50) (0.50 129.00 4.50) (0.50 1.00 4.50)" + purple), home);
        assertEquals(8, home.split("quad debug_quads").length - 1, home); // 4 edges, both faces
        // Cave's 3x3 columns: 12 unit boundary edges on the cell corners, over the cells' own y 63..67, in orange.
        String cave = frame(out, "> /land shimmer on Cave");
        assertEquals(24, cave.split(" rgba 1.00 0.50 0.05 0.30\n").length - 1, cave);
        assertTrue(cave.contains("[world] quad debug_quads (21.00 63.00 21.00) (21.00 67.00 21.00) (22.00 67.00 21.00) (22.00 63.00 21.00)"), cave);
        assertTrue(cave.contains("(24.00 63.00 23.00) (24.00 67.00 23.00) (24.00 67.00 24.00) (24.00 63.00 24.00)"), cave);
        // No wall is drawn inside the cave (around 22,22), and Home's purple is gone after it was
        // switched off.
        assertTrue(!cave.contains("(22.00 63.00 22.00)") && !cave.contains("0.70 0.20"), cave);
        // From y 300 the band is cut to 64 blocks below the camera and the section's top; Cave,
        // more than 64 blocks below, draws nothing.
        String high = frame(out, "> tp 0.5 300 0.5");
        // 237 is 64 below the camera's eye; the wall top is cut at the section's maxY of 320.
        assertTrue(high.contains("[world] quad debug_quads (9.50 237.00 0.50) (9.50 320.00 0.50) (9.50 320.00 4.50) (9.50 237.00 4.50)" + purple), high);
        assertEquals(8, high.split("quad debug_quads").length - 1, high);
        // With every shimmer off, "hud shown" draws no world quads.
        assertTrue(!frame(out, "> hud shown").contains("[world]"), out);
    }
}
