/*
 * Runs at the end of every server tick and checks the block at each online player's position. If
 * that block holds either variant of poison water, it gives the player a status effect lasting 300
 * ticks at amplifier 1. The effect is renewed only when it is missing or has fewer than 20 ticks
 * left.
 */
package com.brateto.fluid;

import com.brateto.ModFluids;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3610;

public class PoisonWaterListener {

    /**
     * 300 ticks is 15 seconds at 20 ticks per second, so the effect keeps running after the player
     * leaves the fluid.
     */
    private static final int LINGER_TICKS = 300;
    /**
     * Amplifier 1 is the second level of the effect, since 0 is the first.
     */
    private static final int AMPLIFIER = 1;
    private static final int REFRESH_BELOW = 20;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                class_2338 feet = player.method_24515();
                class_3610 fs = player.method_51469().method_8316(feet);
                if (!ModFluids.POISON_WATER.method_15780(fs.method_15772())) continue;

                class_1293 existing = player.method_6112(class_1294.field_5899);
                // A player standing in the fluid at tick 0 gets 300 ticks. The refresh is skipped
                // until fewer than 20 ticks remain, then the duration resets to 300. An effect
                // from another source with 20 or more ticks left is also kept unchanged.
                if (existing != null && existing.method_5584() >= REFRESH_BELOW) continue;

                player.method_6092(new class_1293(
                        class_1294.field_5899, LINGER_TICKS, AMPLIFIER, false, true, true));
            }
        });
    }
}
