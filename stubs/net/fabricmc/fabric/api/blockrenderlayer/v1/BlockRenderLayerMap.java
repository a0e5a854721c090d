// Stand-in for Fabric API's BlockRenderLayerMap: fluid -> the render layer its blocks are drawn in.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_12249;
import net.minecraft.class_3611;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
    private final Map<class_3611, class_12249> fluidLayers = new HashMap<>();

    public void putFluids(class_12249 layer, class_3611... fluids) {
        for (class_3611 fluid : fluids) fluidLayers.put(fluid, layer);
    }

    public class_12249 get(class_3611 fluid) { return fluidLayers.get(fluid); }
}
