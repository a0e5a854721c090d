/*
 * Blocks setting a respawn point only inside a DUNGEON-type section; a null section never blocks.
 */
package com.brateto.dungeon.model;

import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

public class DungeonRespawnPolicy {

    private DungeonRespawnPolicy() {}

    public static boolean shouldBlockRespawnSet(LandSection section) {
        return section != null && section.type == LandSectionType.DUNGEON;
    }
}
