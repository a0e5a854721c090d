/*
 * Keeps each player's two corners in separate static maps, so either can be set alone and a getter
 * returns null for a corner not yet chosen; nothing here saves or clears them.
 */
package com.brateto.land.protection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;

public class LandSelectionState {
    private static final Map<UUID, class_2338> corner1 = new HashMap<>();
    private static final Map<UUID, class_2338> corner2 = new HashMap<>();

    public static void setCorner1(UUID player, class_2338 pos) { corner1.put(player, pos); }
    public static void setCorner2(UUID player, class_2338 pos) { corner2.put(player, pos); }
    public static class_2338 getCorner1(UUID player) { return corner1.get(player); }
    public static class_2338 getCorner2(UUID player) { return corner2.get(player); }
}
