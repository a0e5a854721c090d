package com.brateto.mixin;

import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * After a game-mode change actually changes the player's mode, resend the
 * server's commands to that player.
 */
@Mixin(class_3222.class)
public class GameModeCommandRefreshMixin {

    /**
     * Runs after the mode is set. The return value is true only when the mode actually changed.
     */
    @Inject(method = "method_7336",
            at = @At("RETURN"))
    private void onSetGameMode(class_1934 gameType,
                               CallbackInfoReturnable<Boolean> cir) {
        // Only when the mode actually changed
        if (!Boolean.TRUE.equals(cir.getReturnValue())) return;
        class_3222 self = (class_3222)(Object)this;
        MinecraftServer server = self.method_51469().method_8503();
        if (server != null) {
            // Resending the command tree updates which commands the client offers for the new
            // mode.
            server.method_3734().method_9241(self);
        }
    }
}
