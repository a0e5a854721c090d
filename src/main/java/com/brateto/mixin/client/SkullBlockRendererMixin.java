/*
 * After the renderer's constructor finishes, the mixin registers a texture for DisfiguredSkullType
 * in the static type-to-texture map. It then replaces the instance's final model-lookup function
 * with a wrapper. The wrapper returns a dedicated model for that type and delegates every other
 * type to the function the constructor had installed. The accessor gives write access to the
 * static map, and @Mutable allows the final field to be reassigned.
 */
package com.brateto.mixin.client;

import com.brateto.dungeon.block.DisfiguredSkullType;

import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2484;
import net.minecraft.class_2960;
import net.minecraft.class_5598;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_607;
import net.minecraft.class_836;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_836.class)
public abstract class SkullBlockRendererMixin {

    @Shadow @Final
    @Mutable
    private Function<class_2484.class_2485,
            class_5598> field_4391;

    @Accessor("field_4390")
    public static Map<class_2484.class_2485,
            class_2960> getSkinByType() {
        // Mixin replaces this body with a read of field_4390. The throw only runs if the accessor
        // was not applied.
        throw new AssertionError();
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void registerDisfiguredSkullType(class_5614.class_5615 context,
                                             CallbackInfo ci) {
        // The map is static, so each renderer construction repeats this put, and later puts
        // overwrite the same key.
        getSkinByType().put(DisfiguredSkullType.INSTANCE,
                class_2960.method_60655("brateto", "textures/entity/disfigured_skull.png"));

        // Wrap the existing model lookup to handle our custom type
        Function<class_2484.class_2485,
                class_5598> original = field_4391;
        // The model is built once per renderer from the context's model layer and captured by the
        // lambda below.
        class_5598 disfiguredModel =
                new class_607(context.method_32140(class_5602.field_27653));
        // The lambda captures the previous function, so lookups for vanilla types behave exactly
        // as before the wrap.
        field_4391 = type -> type == DisfiguredSkullType.INSTANCE ? disfiguredModel : original.apply(type);
    }
}
