/*
 * Stops a server player from dropping any of the three quest items by putting the stack back into
 * the inventory and returning null from method_7329, with an action-bar notice. Each attempt is
 * logged at info level. The drop goes ahead unchanged for other items, when method_68878 is true,
 * or when the stack cannot be put back.
 */
package com.brateto.mixin;

import com.brateto.ModItems;

import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class QuestItemDropMixin {

    @Unique
    private static final Logger LOGGER = LoggerFactory.getLogger("brateto");

    @Inject(method = "method_7329", at = @At("HEAD"), cancellable = true)
    private void preventQuestItemDrop(
            class_1799 stack, boolean throwRandomly, boolean retainOwnership,
            CallbackInfoReturnable<class_1542> cir) {

        // Runs on every call, for quest items and other items alike.
        LOGGER.debug("preventQuestItemDrop has been triggered");

        class_3222 self = (class_3222)(Object)this;
        // When method_68878 is true, the vanilla drop always runs.
        if (self.method_68878()) return;

        class_1792 item = stack.method_7909();
        // Items are compared by identity with the ModItems constants; every other item goes
        // through to the vanilla drop.
        if (item == ModItems.QUEST_PARCHMENT
                || item == ModItems.QUEST_BOOK
                || item == ModItems.QUEST_TRINKET) {
            LOGGER.debug("[QuestItemDrop] Blocked drop of '{}' by '{}'",
                    stack.method_7909().method_7876(), self.method_5820());
            LOGGER.info("[QuestItemDrop] {} attempted to drop quest item '{}'",
                    self.method_5820(), stack.method_7909().method_7876());

            // Put the item back into the inventory; with no room for it, the drop goes ahead
            // rather than losing the item.
            if (!self.method_31548().method_7394(stack)) return;

            // Prevent actual item drop
            self.method_7353(class_2561.method_43470("§eQuest items cannot be dropped."), true);
            // A null result cancels the vanilla body, so callers get no item entity back.
            cir.setReturnValue(null);
        }
    }
}
