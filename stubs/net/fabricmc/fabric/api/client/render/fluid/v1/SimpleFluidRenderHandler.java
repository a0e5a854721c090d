// Stand-in for Fabric API's SimpleFluidRenderHandler: still and flowing textures with one tint colour.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.class_2960;

public record SimpleFluidRenderHandler(class_2960 stillTexture, class_2960 flowingTexture, int tint) implements FluidRenderHandler {}
