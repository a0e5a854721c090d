/*
 * Drives one console scenario through GameConsoleRun and checks the render lines the transcript
 * prints for coin piles, a quest collectible and skulls. Alice, op in creative, spawns coin piles
 * of several sizes on one spot and places a trinket collectible. Disfigured skulls are placed by
 * Alice at x 0 and by Bob at x 2, with a vanilla skeleton skull between them at x 1, so models can
 * be compared across placers and against vanilla.
 */
package com.brateto;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RenderersJobTest {

    @Test
    void coinPilesAndCollectiblesDrawTheirItemsAndDisfiguredSkullsTheirOwnTextureAndModel() throws Exception {
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                op Alice 4
                gamemode creative
                look 2 63 0
                /coins spawn 0
                /coins spawn 5
                /coins spawn 12
                /coins spawn 40
                /quest collectible place trinket "Old Ring" A ring
                hold brateto:disfigured_skull
                use 0 63 2
                block 0 64 2
                hold skeleton_skull
                use 1 63 2
                as Bob
                hold brateto:disfigured_skull
                use 2 63 2
                hud
                quit
                """);
        // The spawn of 0 is refused by the argument's lower bound, so only the piles worth 5, 12
        // and 40 are rendered.
        assertTrue(out.contains("[Alice error] Integer must not be less than 1"), out);
        // Visible coins: 10 below 10 coins, then one per two coins, 20 from 40 up; the second stack starts past 11.
        String pile = " at 2.50 64.00 0.50 shadow 0.00: %d x brateto:item/coin x %s y %s z 0.47..0.50 scale 0.58 pitch 90 yaw 0\n";
        // The pile line is shared; only the coin count and the x and y extents vary, so these
        // three asserts pin the 5, 12 and 40 coin piles in that order.
        assertTrue(out.contains(pile.formatted(10, "2.47..2.50", "64.00..64.33")), out);
        assertTrue(out.contains(pile.formatted(11, "2.47..2.50", "64.00..64.36")), out);
        assertTrue(out.contains(pile.formatted(20, "2.18..2.50", "64.00..64.36")), out);
        // The trinket floats 0.2 above the entity, bobbing by up to 0.12, scaled 0.75 and turned about Y only.
        Matcher trinket = Pattern.compile("\\[world] entity brateto:quest_collectible #\\d+ at 0.50 64.75 0.50 shadow 0.25: "
                + "1 x brateto:item/quest_trinket x 0.50 y ([0-9.]+) z 0.50 scale 0.75 pitch 0 yaw -?\\d+\n").matcher(out);
        assertTrue(trinket.find(), out);
        // The entity stands at y 64.75, so the item centre is 64.95, and the 0.121 allowance
        // covers the 0.12 bob plus the two-decimal printout.
        assertTrue(Math.abs(Double.parseDouble(trinket.group(1)) - 64.95) <= 0.121, out);
        // The skull block entity type accepts the disfigured skull; the renderer gives it its texture and model.
        assertTrue(out.contains("[block] brateto:disfigured_skull minecraft:skull at 0 64 2\n"), out);
        Matcher skulls = Pattern.compile("\\[world] skull (\\S+) at (\\d) 64 2 model class_607#(\\d+)\\(minecraft:skull#main\\) texture (.+)\n").matcher(out);
        // Model ids are stored by the skull's x, 0 to 2, so they can be compared once every skull
        // line has been checked.
        String[] models = new String[3];
        while (skulls.find()) {
            int x = Integer.parseInt(skulls.group(2));
            models[x] = skulls.group(3);
            assertTrue(x == 1 ? skulls.group(1).equals("skeleton") && skulls.group(4).equals("minecraft:textures/entity/skeleton/skeleton.png (missing)")
                    : skulls.group(1).equals("brateto_disfigured_skull") && skulls.group(4).equals("brateto:textures/entity/disfigured_skull.png"), out);
        }
        // Both disfigured skulls, placed by different players, must share one model instance, and
        // the vanilla skull must use another.
        assertTrue(models[0] != null && models[0].equals(models[2]) && models[1] != null, out);
        assertNotEquals(models[0], models[1], out);
    }
}
