/*
 * Adds an operator-only /owner command that claims whichever block the caller is looking at. It
 * casts a ray up to 5 blocks from the player's eyes and records the caller's UUID as the owner of
 * the block it hits, keyed by that block's world and position. register must run before the
 * command is used, because it stores the OwnershipManager that claimBlock writes to.
 */
package com.brateto.blockowner.command;

import com.mojang.brigadier.CommandDispatcher;
import com.brateto.blockowner.model.OwnershipManager;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Registers {@code /owner} for operators (requires OP level 4).
 * Looks up the block the player is facing (within 5 blocks) and
 * marks that player as its owner.
 */
public class OwnerCommand {

    /**
     * Set by register and shared by every later /owner call; claimBlock would throw a
     * NullPointerException if it ran before this is set.
     */
    private static OwnershipManager ownershipManager;

    /**
     * Register {@code /owner} using the shared {@link OwnershipManager}.
     *
     * @param dispatcher command dispatcher
     * @param mgr        ownership manager instance
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                                 OwnershipManager mgr) {
        ownershipManager = mgr;

        // The source must be a player, pass the same method_68878 check that LandProtectionPolicy
        // treats as a bypass, and hold OP level 4. A console source fails the first test, so
        // claimBlock can assume a player.
        dispatcher.register(class_2170.method_9247("owner")
            .requires(src -> src.method_44023() != null
                && src.method_44023().method_68878()
                && Permissions.check(src, "minecraft.command.op", 4))
            .executes(ctx -> claimBlock(ctx.getSource())));
    }

    private static int claimBlock(class_2168 source) {
        class_3222 player = source.method_44023();
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        // The end point is eye + look × 5, so with the eye at (0,64,0) facing +x the ray ends at
        // (5,64,0).
        class_243 end = eye.method_1019(look.method_1021(5.0));

        class_239 hit = player.method_51469().method_17742(new class_3959(
            eye, end,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            class_3726.method_16195(player)));

        // A miss or an entity hit gives a different result type, so the command sends an error and
        // returns 0, which Brigadier counts as failure.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            source.method_9213(class_2561.method_43470(
                "Look at a block within 5 blocks to claim it."));
            return 0;
        }

        // The cast is only reached once the hit type check above has passed.
        class_2338 pos = ((class_3965) hit).method_17777();
        class_3218 world = player.method_51469();
        // Claiming an already-owned block silently overwrites the old owner, because setOwner does
        // a plain map put.
        ownershipManager.setOwner(world, pos, player.method_5667());
        source.method_9226(() -> class_2561.method_43470("You now own the block at "
            + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260()), true);
        return 1;
    }
}
