package com.brateto.land.sync;

import com.brateto.land.model.LandManager;
import com.brateto.land.protection.LandShimmerManager;

import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side helper that builds and broadcasts {@link LandSyncPayload} instances
 * to all connected players.
 */
public class LandSyncService {

    /** Supplies the active {@link LandManager}. */
    private static Supplier<LandManager> landMgrSupplier;

    /**
     * Sets the source of the active {@link LandManager}.
     *
     * @param mgr supplier that returns the active {@link LandManager}
     */
    public static void init(Supplier<LandManager> mgr) { landMgrSupplier = mgr; }

    /**
     * Builds a {@link LandSyncPayload} from the current state of {@link LandManager}
     * and {@link LandShimmerManager}.
     *
     * @return a payload ready to send to clients
     */
    public static LandSyncPayload buildPayload() {
        // If init was never called or the supplier yields null, an empty JSON array is sent rather
        // than failing.
        LandManager mgr = landMgrSupplier != null ? landMgrSupplier.get() : null;
        String json = mgr != null ? mgr.toSyncJson() : "[]";
        Set<UUID> ids = LandShimmerManager.shimmeringSections();
        // Section IDs as UUID strings, joined with ","
        String shimmerIds = ids.stream()
                .map(UUID::toString)
                .reduce("", (a, b) -> a.isEmpty() ? b : a + "," + b);
        // shimmerIds is empty when no section shimmers; the first ID gets no leading comma, e.g.
        // "a,b".
        return new LandSyncPayload(json, LandShimmerManager.isShimmerAll(), shimmerIds);
    }

    /**
     * Sends a freshly-built payload to every player on the server.
     *
     * @param server the running Minecraft server
     */
    public static void broadcastToAll(MinecraftServer server) {
        // A null server means there are no players to reach, so nothing is built or sent.
        if (server == null) return;
        // The payload is built once and the same instance goes to every player, so all of them see
        // one snapshot.
        LandSyncPayload payload = buildPayload();
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
