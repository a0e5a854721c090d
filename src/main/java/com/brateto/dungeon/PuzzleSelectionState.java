/*
 * Remembers two corner positions per player UUID in static maps shared by every caller, with no
 * locking. A getter returns null until the matching setter has run for that player, a later set
 * overwrites the earlier corner, and nothing in this class ever removes an entry.
 */
package com.brateto.dungeon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;

/** Holds per-player puzzle area corner selections. */
public class PuzzleSelectionState {

    private static final Map<UUID, class_2338> pos1 = new HashMap<>();
    private static final Map<UUID, class_2338> pos2 = new HashMap<>();

    public static void       setPos1(UUID player, class_2338 pos) { pos1.put(player, pos); }
    public static void       setPos2(UUID player, class_2338 pos) { pos2.put(player, pos); }
    public static class_2338 getPos1(UUID player)                 { return pos1.get(player); }
    public static class_2338 getPos2(UUID player)                 { return pos2.get(player); }
}
