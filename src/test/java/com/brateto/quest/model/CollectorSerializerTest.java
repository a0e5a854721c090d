/*
 * Checks that CollectorSerializer keeps a set of player UUIDs through a string round trip, and
 * that an empty set maps to an empty string and back.
 */
package com.brateto.quest.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CollectorSerializerTest {

    @Test
    void collectorsSurviveARoundTrip() {
        Set<UUID> collectors = Set.of(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID());
        // Set equality ignores the order in which the ids are written.
        assertEquals(collectors, CollectorSerializer.deserialize(CollectorSerializer.serialize(collectors)));
    }

    @Test
    void emptyStringMeansNoCollectors() {
        assertEquals("", CollectorSerializer.serialize(Set.of()));
        assertTrue(CollectorSerializer.deserialize("").isEmpty());
    }
}
