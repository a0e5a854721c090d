/*
 * Two injections wrap the same client method, method_2896, one at HEAD and one at RETURN, and
 * share a single per-instance flag. The HEAD hook looks up the innermost land section at the
 * clicked block. It uses the active LandManager, keyed by the player's dimension identifier
 * string. When that section is a dungeon and the player's field_7476 ability is false, the hook
 * sets it true and records that it did so. The RETURN hook reads that record and clears the
 * ability only when this mixin set it. A value the player already had is therefore never touched.
 */
package com.brateto.mixin.client;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Temporarily grants the build ability to the local player while using an item on a
 * block inside a {@link LandSectionType#DUNGEON} land section, and revokes it again
 * once the vanilla logic has run.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public class MultiPlayerGameModeLandMixin {

    /**
     * Set only by the HEAD hook and reset by the RETURN hook. It is true only between the two
     * hooks of one call.
     */
    @Unique private boolean brateto_grantedMayBuild = false;

    @Inject(method = "method_2896", at = @At("HEAD"))
    private void brateto$bumpMayBuildBeforeRightClick(
            class_746 player, class_1268 hand, class_3965 hitResult,
            CallbackInfoReturnable<class_1269> cir
    ) {
        // If the ability is already true, nothing is granted and the flag stays false. The RETURN
        // hook then leaves the player's own value alone.
        if (player.method_31549().field_7476) return;

        LandManager mgr = BRATETOMod.getActiveLandManager();
        // With no active land manager no lookup is possible, so vanilla rules apply unchanged.
        if (mgr == null) return;
        class_2338 targetPos = hitResult.method_17777();
        // The section is looked up at the targeted block, not the player's position. Clicking into
        // a dungeon from outside it still counts.
        LandSection section = mgr.innermostAt(player.method_73183().method_27983().method_29177().toString(), targetPos);
        if (section != null && section.type == LandSectionType.DUNGEON) {
            player.method_31549().field_7476 = true;
            brateto_grantedMayBuild = true;
        }
    }

    @Inject(method = "method_2896", at = @At("RETURN"))
    private void brateto$restoreMayBuildAfterRightClick(
            class_746 player, class_1268 hand, class_3965 hitResult,
            CallbackInfoReturnable<class_1269> cir
    ) {
        // This mirrors the HEAD hook. Without the flag check, a player who legitimately had the
        // ability would lose it after every right-click.
        if (brateto_grantedMayBuild) {
            player.method_31549().field_7476 = false;
            brateto_grantedMayBuild = false;
        }
    }
}
