package com.brateto.dungeon;

import com.brateto.land.model.LandSection;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_11352;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2362;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_8942;

/**
 * Captures the block state of every pot inside a dungeon's polygon
 * and can restore broken pots to their original state when the dungeon empties.
 */
public class DungeonPotSnapshot {

    /**
     * Insertion order is kept so restores run in the same order the pots were scanned.
     */
    private final Map<class_2338, class_2680>  potStates = new LinkedHashMap<>();
    /**
     * Only pots that had a block entity get an entry; restore skips data for the rest.
     */
    private final Map<class_2338, class_2487>  potNbt    = new HashMap<>();

    /**
     * Walks the dungeon's bounding box and records every pot block state (and its
     * block entity data) inside the polygon.
     */
    public void capture(class_3218 level, LandSection dungeon) {
        String world = level.method_27983().method_29177().toString();
        int[] bbox = polygonBoundingBox(dungeon);

        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int x = bbox[0]; x <= bbox[1]; x++) {
            for (int z = bbox[2]; z <= bbox[3]; z++) {
                // Y bounds are inclusive on both ends.
                for (int y = dungeon.minY; y <= dungeon.maxY; y++) {
                    cursor.method_10103(x, y, z);
                    // The bounding box over-covers the polygon, so each block is checked against
                    // the true shape.
                    if (dungeon.contains(world, cursor)) {
                        class_2680 state = level.method_8320(cursor);
                        if (isPot(state)) {
                            // The mutable cursor is reused each step, so it must be copied before
                            // being stored as a key.
                            class_2338 immutable = cursor.method_10062();
                            potStates.put(immutable, state);
                            class_2586 be = level.method_8321(cursor);
                            if (be != null) {
                                potNbt.put(immutable, be.method_38244(level.method_30349()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores any pot position whose block state differs from the captured one,
     * including its block entity data.
     */
    public void restore(class_3218 level) {
        for (Map.Entry<class_2338, class_2680> entry : potStates.entrySet()) {
            class_2338  pos    = entry.getKey();
            class_2680  target = entry.getValue();
            // Pots still matching their captured state are left alone, keeping their current
            // contents.
            if (!level.method_8320(pos).equals(target)) {
                // Flag 3 updates neighbours and notifies clients.
                level.method_8652(pos, target, 3);
                class_2487 nbt = potNbt.get(pos);
                // Block entity data is reapplied after placing the block so the new entity gets
                // the saved contents.
                if (nbt != null) {
                    class_2586 be = level.method_8321(pos);
                    if (be != null) {
                        be.method_58690(class_11352.method_71417(
                                class_8942.field_60348, level.method_30349(), nbt));
                    }
                }
            }
        }
    }

    /** Returns true if no pots were captured. */
    public boolean isEmpty() {
        return potStates.isEmpty();
    }

    /** Returns how many pots are tracked. */
    public int size() {
        return potStates.size();
    }

    static boolean isPot(class_2680 state) {
        class_2248 block = state.method_26204();
        // Covers both the flower pot block family and the single listed pot block.
        return block instanceof class_2362 || block == class_2246.field_42752;
    }

    /** Returns {minX, maxX, minZ, maxZ} of the polygon bounding box. */
    private static int[] polygonBoundingBox(LandSection section) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (LandSection.Vertex v : section.polygon) {
            if (v.x < minX) minX = v.x;
            if (v.x > maxX) maxX = v.x;
            if (v.z < minZ) minZ = v.z;
            if (v.z > maxZ) maxZ = v.z;
        }
        // Bounds are inclusive; an empty polygon leaves min above max so the capture loops run
        // zero times.
        return new int[]{ minX, maxX, minZ, maxZ };
    }
}
