/*
 * After the server player's method_67564 returns a respawn config, looks up the innermost land
 * section at the config's stored dimension and position. If DungeonRespawnPolicy decides that
 * section blocks setting a respawn point, the result is replaced with null. A null config, null
 * data or no active land manager leaves the result unchanged.
 */
package com.brateto.mixin;

import com.brateto.BRATETOMod;
import com.brateto.dungeon.model.DungeonRespawnPolicy;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5217;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Enforces DUNGEON respawn policy on the player's respawn config.
 */
@Mixin(class_3222.class)
public abstract class DungeonRespawnMixin {

    /**
     * At RETURN the vanilla value is already computed; cancellable is needed so setReturnValue can
     * replace it.
     */
    @Inject(method = "method_67564", at = @At("RETURN"), cancellable = true)
    private void clearDungeonRespawnConfig(
            CallbackInfoReturnable<class_3222.class_10766> cir) {

        class_3222.class_10766 config = cir.getReturnValue();
        if (config == null) return;

        class_5217.class_12064 data = config.comp_4913();
        if (data == null) return;

        LandManager mgr = BRATETOMod.getActiveLandManager();
        if (mgr == null) return;

        String worldId = data.method_74894().method_29177().toString();
        class_2338 pos = data.method_74897();
        // Null when the stored position lies in no section; that null is passed on to the policy
        // as it is.
        LandSection section = mgr.innermostAt(worldId, pos);

        if (DungeonRespawnPolicy.shouldBlockRespawnSet(section)) {
            cir.setReturnValue(null);
        }
    }
}
