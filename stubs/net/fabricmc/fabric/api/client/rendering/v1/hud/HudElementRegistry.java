// Stand-in for Fabric API's HudElementRegistry: an ordered list of HUD layers (the game's own draw nothing here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    private record Layer(class_2960 id, class_2960 anchor, HudElement element) {}

    /**
     * Only BOSS_BAR exists as an anchor here; Fabric knows every game layer.
     */
    private static final List<Layer> LAYERS = new ArrayList<>(List.of(new Layer(VanillaHudElements.BOSS_BAR, null, (c, t) -> {})));

    // Placed after the anchor and after the layers attached to that anchor before it.
    public static void attachElementAfter(class_2960 anchor, class_2960 id, HudElement element) {
        int i = 0;
        while (i < LAYERS.size() && !LAYERS.get(i).id().equals(anchor)) i++;
        if (i == LAYERS.size()) throw new IllegalArgumentException("No HUD element " + anchor);
        i++;
        while (i < LAYERS.size() && anchor.equals(LAYERS.get(i).anchor())) i++;
        LAYERS.add(i, new Layer(id, anchor, element));
    }

    public static void renderAll(class_332 context, class_9779 tickCounter) {
        for (Layer layer : LAYERS) layer.element().render(context, tickCounter);
    }
}
