package com.brateto.fluid;

import com.brateto.ModFluids;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.minecraft.class_12249;
import net.minecraft.class_2960;

/**
 * Client-only: poison water is drawn with the vanilla water textures tinted green, in the
 * translucent layer like water.
 */
@Environment(EnvType.CLIENT)
public class PoisonWaterFluidRenderer {

    /**
     * The vanilla water textures are reused, so no textures of its own are needed. Only TINT sets
     * poison water apart.
     */
    private static final class_2960 STILL_TEXTURE = class_2960.method_60655("minecraft", "block/water_still");
    private static final class_2960 FLOW_TEXTURE = class_2960.method_60655("minecraft", "block/water_flow");
    /** RGB tint applied over the grey-blue water textures. */
    private static final int TINT = 0x4CBB17;

    public static void register() {
        // One handler serves both the source and the flowing fluid, so they always look alike.
        FluidRenderHandlerRegistry.INSTANCE.register(ModFluids.POISON_WATER, ModFluids.FLOWING_POISON_WATER,
                new SimpleFluidRenderHandler(STILL_TEXTURE, FLOW_TEXTURE, TINT));
        BlockRenderLayerMap.INSTANCE.putFluids(class_12249.method_76023(),
                ModFluids.POISON_WATER, ModFluids.FLOWING_POISON_WATER);
    }
}
