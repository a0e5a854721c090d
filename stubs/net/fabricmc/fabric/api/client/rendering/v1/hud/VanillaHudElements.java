// Stand-in for Fabric API's VanillaHudElements: ids of the game's own HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;

public final class VanillaHudElements {
    public static final class_2960 BOSS_BAR = class_2960.method_60654("boss_bar");
}
