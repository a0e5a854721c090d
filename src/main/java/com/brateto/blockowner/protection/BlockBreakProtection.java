package com.brateto.blockowner.protection;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import org.jspecify.annotations.Nullable;

/**
 * Cancels block-break attempts that {@link LandProtectionPolicy} blocks.
 */
public class BlockBreakProtection {

    /**
     * Check whether a block break should be allowed.
     *
     * @param level       world
     * @param player      breaking player
     * @param pos         block position
     * @param state       block state (unused)
     * @param blockEntity block entity at {@code pos}, or {@code null} (unused)
     * @return {@code true} to allow the break, {@code false} to cancel it
     */
    public static boolean onBlockBreak(class_1937 level, class_1657 player,
                                        class_2338 pos, class_2680 state,
                                        @Nullable class_2586 blockEntity) {
        // The break is cancelled whenever a reason exists; state and blockEntity do not affect the
        // decision.
        String reason = LandProtectionPolicy.denyReason(player, level, pos);
        if (reason != null) {
            // The message is sent only when this ability flag is set; otherwise the break is
            // cancelled silently.
            if (player.method_31549().field_7476) {
                LandProtectionPolicy.deny(player, reason);
            }
            return false;
        }
        return true;
    }
}
