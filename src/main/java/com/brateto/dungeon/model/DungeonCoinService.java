/*
 * Static helpers over coin entries with no state of their own. One helper filters a list by
 * dungeon id, and the other checks whether a pile's block position lies inside a LandSection.
 */
package com.brateto.dungeon.model;

import com.brateto.land.model.LandSection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

public class DungeonCoinService {

    private DungeonCoinService() {}

    /** Returns all entries whose dungeonSectionId matches {@code dungeonId}. */
    public static List<DungeonCoinEntry> getForDungeon(List<DungeonCoinEntry> all, UUID dungeonId) {
        List<DungeonCoinEntry> result = new ArrayList<>();
        for (DungeonCoinEntry entry : all) {
            if (entry.dungeonSectionId().equals(dungeonId)) result.add(entry);
        }
        return result;
    }

    /** Returns true if the entry's pile position falls within {@code dungeon}.contains(). */
    public static boolean isInsideDungeon(DungeonCoinEntry entry, LandSection dungeon) {
        // Math.floor rather than a plain cast keeps negative coordinates in the right block. For
        // example, x = -0.5 floors to -1, while (int) -0.5 would give 0.
        class_2338 pos = new class_2338(
                (int) Math.floor(entry.x()),
                (int) Math.floor(entry.y()),
                (int) Math.floor(entry.z()));
        return dungeon.contains(entry.world(), pos);
    }
}
