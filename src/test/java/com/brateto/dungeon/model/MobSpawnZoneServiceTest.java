/*
 * Checks which spawn zones a list of player positions triggers. A zone is returned when at least
 * one player is within its radius of the zone centre and its id is not in the activated set.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class MobSpawnZoneServiceTest {

    static MobSpawnZone zone(double radius) {
        return new MobSpawnZone(UUID.randomUUID(), UUID.randomUUID(), "z", new class_2338(0, 0, 0), radius, List.of());
    }

    @Test
    void playerAtExactlyTheRadiusTriggers() {
        MobSpawnZone z = zone(5);
        // (3,4,0) is exactly 5 from the origin, so the radius bound is inclusive.
        assertEquals(List.of(z), MobSpawnZoneService.findTriggerable(List.of(z), Set.of(), List.of(new class_2338(3, 4, 0))));
    }

    @Test
    void noPlayerWithinTheRadiusTriggersNothing() {
        // The nearest player is 5 away, just beyond radius 4.9, and the other is 10 away.
        assertTrue(MobSpawnZoneService.findTriggerable(List.of(zone(4.9)), Set.of(),
                List.of(new class_2338(3, 4, 0), new class_2338(0, 10, 0))).isEmpty());
    }

    @Test
    void anyOnePlayerSufficesButActivatedZonesAreSkipped() {
        MobSpawnZone fresh = zone(2), done = zone(2);
        List<class_2338> players = List.of(new class_2338(50, 0, 0), new class_2338(1, 1, 0));
        // (1,1,0) is about 1.41 from the origin, inside radius 2, so that one player triggers
        // fresh even though the other stands 50 away. done is skipped because its id is marked
        // activated.
        assertEquals(List.of(fresh), MobSpawnZoneService.findTriggerable(List.of(fresh, done), Set.of(done.id()), players));
    }
}
