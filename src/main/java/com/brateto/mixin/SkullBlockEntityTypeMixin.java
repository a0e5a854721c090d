/*
 * Changes the result of a cancellable boolean check on a block state, so that disfigured skull
 * blocks and their wall variant pass it. Only the one type instance class_2591.field_11913 is
 * affected, and for every other type or block the original check runs.
 */
package com.brateto.mixin;

import com.brateto.dungeon.block.DisfiguredSkullBlock;
import com.brateto.dungeon.block.DisfiguredWallSkullBlock;

import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2591.class)
public class SkullBlockEntityTypeMixin {

    @Inject(method = "method_20526", at = @At("HEAD"), cancellable = true)
    private void allowDisfiguredSkullBlocks(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // The cast goes through Object because at compile time the mixin class is not a subtype of
        // the target class.
        class_2591<?> self = (class_2591<?>) (Object) this;
        if (self != class_2591.field_11913) return;
        if (state.method_26204() instanceof DisfiguredSkullBlock
                || state.method_26204() instanceof DisfiguredWallSkullBlock) {
            // Setting the return value cancels the original method, so true is returned without
            // running it. Other blocks fall through to the original check.
            cir.setReturnValue(true);
        }
    }
}
