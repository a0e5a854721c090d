/*
 * Tracks which sections shimmer, either every section through a global flag or a set of chosen
 * ids. Turning all on or off also clears the set, so after disableAll nothing shimmers and single
 * enables start from empty.
 */
package com.brateto.land.protection;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LandShimmerManager {
    private static final Set<UUID> shimmeringSections = new HashSet<>();
    private static boolean shimmerAll = false;

    /**
     * While shimmerAll is true, enable and disable still change the set, but isShimmering returns
     * true for every id.
     */
    public static void enableAll() { shimmerAll = true; shimmeringSections.clear(); }
    public static void disableAll() { shimmerAll = false; shimmeringSections.clear(); }
    public static void enable(UUID sectionId) { shimmeringSections.add(sectionId); }
    public static void disable(UUID sectionId) { shimmeringSections.remove(sectionId); }
    public static boolean isAnyActive() { return shimmerAll || !shimmeringSections.isEmpty(); }
    public static boolean isShimmering(UUID sectionId) { return shimmerAll || shimmeringSections.contains(sectionId); }
    public static boolean isShimmerAll() { return shimmerAll; }
    /**
     * A read-only view of the live set, so it shows later changes.
     */
    public static Set<UUID> shimmeringSections() { return Collections.unmodifiableSet(shimmeringSections); }
}
