/*
 * Runs a console session that places poison water by bucket and by direct block setting. It then
 * checks that the render output lists the still and flowing forms under the same tinted fluid
 * handler.
 */
package com.brateto.fluid;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import org.junit.jupiter.api.Test;

class PoisonWaterRenderJobTest {

    @Test
    void stillAndFlowingPoisonWaterAreDrawnByTheRegisteredTintedHandler() throws Exception {
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                op Alice 4
                gamemode creative
                hold brateto:poison_water_bucket
                use 2 63 2
                set 3 64 2 brateto:poison_water[level=3]
                set 4 64 2 brateto:poison_water[level=9]
                as Bob
                hold brateto:poison_water_bucket
                useitem
                hud
                quit
                """);
        // This handler description is expected for both fluids: water textures for still and
        // flowing, plus the tint 4CBB17.
        String handler = " layer debug_quads still minecraft:block/water_still (missing) flowing minecraft:block/water_flow (missing) tint 4CBB17\n";
        assertTrue(out.contains("[world] fluid brateto:poison_water x1" + handler), out);
        // The two set commands give two flowing blocks, while still poison water is counted once.
        assertTrue(out.contains("[world] fluid brateto:flowing_poison_water x2" + handler), out);
    }
}
