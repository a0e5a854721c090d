/*
 * Builds the sync payload straight from LandSyncService over an empty manager and checks how
 * LandShimmerManager's selection is encoded. LandShimmerManager is called statically, so
 * disableAll at the start and end keeps one test's selection from reaching another.
 */
package com.brateto.land.sync;

import static org.junit.jupiter.api.Assertions.*;

import com.brateto.land.model.LandManager;
import com.brateto.land.protection.LandShimmerManager;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LandSyncServiceTest {

    @Test
    void thePayloadCarriesTheShimmerSelectionAndAllOnDropsSingleOnes() {
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        LandSyncService.init(() -> LandManager.fromJson("[]"));
        LandShimmerManager.disableAll();
        LandShimmerManager.enable(a);
        LandShimmerManager.enable(b);
        LandSyncPayload payload = LandSyncService.buildPayload();
        assertEquals("[]", payload.sectionsJson());
        assertFalse(payload.shimmerAll());
        // The ids are joined with commas in no fixed order, so they are compared as a set.
        assertEquals(Set.of(a.toString(), b.toString()), Set.of(payload.shimmerIds().split(",")));
        LandShimmerManager.enableAll();
        payload = LandSyncService.buildPayload();
        assertTrue(payload.shimmerAll());
        // Once shimmer is on for everything, the single ids are dropped and shimmerIds is empty.
        assertEquals("", payload.shimmerIds());
        LandShimmerManager.disableAll();
        assertFalse(LandShimmerManager.isShimmering(a));
    }
}
