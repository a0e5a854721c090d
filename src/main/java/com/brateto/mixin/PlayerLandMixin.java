package com.brateto.mixin;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;
import com.brateto.mine.MineOreRegistry;

import net.minecraft.class_1656;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2362;
import net.minecraft.class_2561;
import net.minecraft.class_8168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerLandMixin {

    @Shadow public abstract class_2561 method_5477();
    @Shadow public abstract class_1656 method_31549();

    /**
     * In the game mode checked here, lifts the block-break restriction for ore in
     * MINE sections, for selected block types in DUNGEON sections, and for section
     * owners in their own sections. Everything else falls through to the default
     * behaviour; non-owners in other sections get an action-bar message.
     */
    @Inject(method = "method_21701", at = @At("HEAD"), cancellable = true)
    private void allowLandOwnerBlockBreak(class_1937 level, class_2338 pos, class_1934 gameType,
                                          CallbackInfoReturnable<Boolean> cir) {
        class_1657 self = (class_1657)(Object)this;
        // Only this one game mode is handled; all other modes keep vanilla behaviour.
        if (gameType != class_1934.field_9216) return;

        LandManager mgr = BRATETOMod.getActiveLandManager();
        if (mgr == null) return;

        String worldId = level.method_27983().method_29177().toString();
        LandSection section = mgr.innermostAt(worldId, pos);
        if (section == null) return;

        // MINE sections: ore may be broken; non-ore blocks stay protected
        if (section.type == LandSectionType.MINE) {
            class_2248 block = level.method_8320(pos).method_26204();
            if (MineOreRegistry.isOre(block)) {
                // Grant bypass and let MineBreakListener handle it
                cir.setReturnValue(false);
            }
            // Non-ore blocks: fall through to default
            return;
        }

        // DUNGEON sections: selected block types may be broken (by anyone).
        if (section.type == LandSectionType.DUNGEON) {
            class_2248 block = level.method_8320(pos).method_26204();
            // Only these two block classes may be broken in a dungeon, by any player.
            if (block instanceof class_8168
                    || block instanceof class_2362) {
                cir.setReturnValue(false); // restriction bypassed
            }
            // Other blocks in dungeon: default behavior
            return;
        }

        // Sections without owners never grant a bypass, so nobody can break blocks there.
        boolean isOwner = !section.owners.isEmpty()
                && section.owners.contains(self.method_5667());

        if (isOwner) {
            cir.setReturnValue(false); // bypass check — owner may break
        } else {
            String msg = section.owners.isEmpty()
                    ? "§cYou cannot modify this block."
                    : "§cYou cannot modify this block – it belongs to someone else.";
            // True sends the message to the action bar instead of chat. It is sent on every check
            // that is not bypassed.
            self.method_7353(class_2561.method_43470(msg), true); // action bar
        }
    }
}
