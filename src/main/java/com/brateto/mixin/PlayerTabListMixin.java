/*
 * Replaces the name the server player shows in the tab list with its display name followed by a
 * gold "[Lv.N]" tag whose level comes from PlayerXpManager. The injection is at HEAD and sets a
 * return value, so the vanilla body runs only when no server is found.
 */
package com.brateto.mixin;

import com.brateto.xp.PlayerXpManager;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Show the player's level in the tab list.
 * Format: "PlayerName [Lv.X]"
 */
@Mixin(class_3222.class)
public abstract class PlayerTabListMixin {

    @Inject(method = "method_14206", at = @At("HEAD"), cancellable = true)
    private void appendLevelToTabList(CallbackInfoReturnable<class_2561> cir) {
        class_3222 self = (class_3222)(Object)this;
        MinecraftServer server = self.method_51469().method_8503();
        if (server == null) return;

        PlayerXpManager xpManager =
                PlayerXpManager.getOrCreate(server);
        // The level is read fresh on each call, so the tag follows XP changes whenever the name is
        // asked for again; level 7 gives "Name [Lv.7]", with §6 colouring the tag.
        int level = xpManager.getLevel(self.method_5667());

        // Build custom tab list name: "PlayerName [Lv.X]"
        class_2561 nameWithLevel = class_2561.method_43473()
                .method_10852(self.method_5477())
                .method_10852(class_2561.method_43470(" §6[Lv." + level + "]"));

        cir.setReturnValue(nameWithLevel);
    }

}
