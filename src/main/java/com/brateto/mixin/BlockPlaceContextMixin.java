package com.brateto.mixin;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1750;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the placement-permission check of the block place context.
 */
@Mixin(class_1750.class)
public class BlockPlaceContextMixin {

    /**
     * Allow land owners to place blocks inside their own sections.
     */
    @Inject(method = "method_7716", at = @At("HEAD"), cancellable = true)
    private void allowLandOwnerPlace(CallbackInfoReturnable<Boolean> cir) {
        class_1750 ctx = (class_1750)(Object)this;
        class_1657 player = ctx.method_8036();
        if (player == null) return;
        // Players with the creative build flag keep the vanilla result.
        if (player.method_31549().field_7476) return; // creative already allowed

        LandManager mgr = BRATETOMod.getLandManager();
        if (mgr == null) return;

        String worldId = player.method_73183().method_27983().method_29177().toString();
        UUID uuid = player.method_5667();

        // Check the placement position first
        var pos = ctx.method_8037();
        // Ownership only grants the permission: a block that cannot be replaced stays, as vanilla decides.
        if (!ctx.method_8045().method_8320(pos).method_26166(ctx)) return;
        // An owner of the innermost section at the target position is allowed to place there.
        LandSection section = mgr.innermostAt(worldId, pos);
        if (section != null && section.owners.contains(uuid)) {
            cir.setReturnValue(true);
            return;
        }

        // Fallback, where the target lies in no section: the player's own position
        if (section != null) return;
        section = mgr.innermostAt(worldId, player.method_24515());
        if (section != null && section.owners.contains(uuid)) {
            cir.setReturnValue(true);
        }
    }
}
