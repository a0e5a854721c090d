package com.brateto.dungeon.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

public class MobSpawnZoneService {

    private MobSpawnZoneService() {}

    /**
     * Returns zones whose trigger condition is newly satisfied:
     * zone is not in activatedIds AND at least one player position is within triggerRadius of triggerPos.
     */
    public static List<MobSpawnZone> findTriggerable(
            List<MobSpawnZone> zones,
            Set<UUID> activatedIds,
            List<class_2338> playerPositions) {

        List<MobSpawnZone> result = new ArrayList<>();
        for (MobSpawnZone zone : zones) {
            // This is checked first to skip distance work, and a zone keeps being returned on
            // every call until its id is in activatedIds.
            if (activatedIds.contains(zone.id())) continue;
            if (isTriggered(zone, playerPositions)) {
                result.add(zone);
            }
        }
        return result;
    }

    private static boolean isTriggered(MobSpawnZone zone, List<class_2338> playerPositions) {
        for (class_2338 pos : playerPositions) {
            // The test is inclusive. Example: trigger (0,64,0) and player (3,64,4) give dx=-3,
            // dz=-4 and distance 5, which triggers at radius 5. An empty player list never
            // triggers.
            if (distance(zone.triggerPos(), pos) <= zone.triggerRadius()) {
                return true;
            }
        }
        return false;
    }

    private static double distance(class_2338 a, class_2338 b) {
        double dx = a.method_10263() - b.method_10263();
        double dy = a.method_10264() - b.method_10264();
        double dz = a.method_10260() - b.method_10260();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
