// Stand-in for Fabric API's FluidRenderHandler: how a fluid is drawn (textures and tint).
package net.fabricmc.fabric.api.client.render.fluid.v1;

/**
 * Empty here; Fabric's declares sprite and colour methods.
 */
public interface FluidRenderHandler {
}
