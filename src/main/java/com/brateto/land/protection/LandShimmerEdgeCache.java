/*
 * Client-only cache of boundary edges for column-based sections, built once per section id by
 * LandGeometry.boundaryEdges.
 */
package com.brateto.land.protection;

import com.brateto.land.model.LandSection;
import com.brateto.land.service.LandGeometry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LandShimmerEdgeCache {
    private static final Map<UUID, List<LandGeometry.XZEdge>> CACHE = new HashMap<>();

    private LandShimmerEdgeCache() {}

    /**
     * Sections without columns get an empty list and are not cached; since the key is only the id,
     * edges stay as first built until invalidate() clears all of them.
     */
    public static List<LandGeometry.XZEdge> get(LandSection section) {
        if (section.xzColumns == null || section.xzColumns.isEmpty()) return List.of();
        return CACHE.computeIfAbsent(section.id,
                id -> LandGeometry.boundaryEdges(section.xzColumns));
    }

    public static void invalidate() { CACHE.clear(); }
}
