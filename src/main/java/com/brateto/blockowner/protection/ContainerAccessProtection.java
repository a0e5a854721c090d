package com.brateto.blockowner.protection;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3965;

/**
 * Blocks attempts to open containers in areas not owned by the player.
 */
public class ContainerAccessProtection {

    private static final String MSG_CONTAINER =
        "§cYou cannot open containers in areas you don't own.";

    /**
     * Called when a player right-clicks a block. Denies the interaction if the
     * block is a container in an area the player doesn't own.
     *
     * @return {@link class_1269#field_5814} to deny the interaction,
     *         or {@link class_1269#field_5811} to pass through.
     */
    public static class_1269 onBlockInteract(class_1657 player, class_1937 level,
                                              class_1268 hand, class_3965 hit) {
        // Only main-hand clicks are checked, so the off-hand event for the same click passes
        // straight through.
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        // Only players in this game mode are guarded.
        if (player.method_68876() != class_1934.field_9216) {
            return class_1269.field_5811;
        }

        class_2338 pos = hit.method_17777();
        // Only blocks whose block entity is a class_1263 are guarded; other interactions pass
        // through untouched.
        if (!isContainer(level, pos)) return class_1269.field_5811;

        String reason = LandProtectionPolicy.denyReason(player, level, pos);
        if (reason != null) {
            // The generic container message is shown instead of the policy's own reason.
            LandProtectionPolicy.deny(player, MSG_CONTAINER);
            return class_1269.field_5814;
        }
        return class_1269.field_5811;
    }

    private static boolean isContainer(class_1937 level, class_2338 pos) {
        return level.method_8321(pos) instanceof class_1263;
    }
}
