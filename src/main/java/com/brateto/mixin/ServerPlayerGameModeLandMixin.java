package com.brateto.mixin;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies to the server-side interaction manager of each player.
 */
@Mixin(class_3225.class)
public class ServerPlayerGameModeLandMixin {

    /** Temporary unique flag to track if we granted mayBuild. */
    @Unique
    private boolean brateto_grantedMayBuild = false;

    /**
     * Server-side "may build" bypass.
     * Section owners, and anyone in a DUNGEON section, temporarily get the
     * creative build flag during this single use-item call.
     */
    @Inject(method = "method_14262", at = @At("HEAD"))
    private void beforeUseItemOn(class_3222 player, class_1937 level, class_1799 item, class_1268 hand,
                                 class_3965 hitResult,
                                 CallbackInfoReturnable<class_1269> cir) {
        // Players who already have the build flag are skipped, so afterUseItemOn never clears a
        // flag they own.
        if (player.method_31549().field_7476) return;

        class_2338 pos = hitResult.method_17777();
        LandManager mgr = BRATETOMod.getLandManager();
        if (mgr == null) return;

        String worldId = level.method_27983().method_29177().toString();
        LandSection section = mgr.innermostAt(worldId, pos);
        if (section == null) return;

        // Owners, or anyone in a dungeon section, can use items
        if (section.owners.contains(player.method_5667()) || section.type == LandSectionType.DUNGEON) {
            // Temporarily set the creative build flag for the duration of this call
            player.method_31549().field_7476 = true;
            // Setting this marker is the only thing that lets the RETURN hook reset the flag. An
            // exception before return would leave the flag set.
            brateto_grantedMayBuild = true;
        }
    }

    @Inject(method = "method_14262", at = @At("RETURN"))
    private void afterUseItemOn(class_3222 player, class_1937 level, class_1799 item, class_1268 hand,
                                class_3965 hitResult,
                                CallbackInfoReturnable<class_1269> cir) {
        if (brateto_grantedMayBuild) {
            // Restore player's actual creative flag
            player.method_31549().field_7476 = false;
            // Sets the flag to false instead of a saved value. That holds only because the HEAD
            // hook skips players who already had the flag.
            brateto_grantedMayBuild = false;
        }
    }
}
