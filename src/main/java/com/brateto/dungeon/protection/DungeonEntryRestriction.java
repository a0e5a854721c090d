package com.brateto.dungeon.protection;

import com.brateto.dungeon.model.DungeonEntryPolicy;
import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.DungeonProgressState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Enforces that once a player enters a dungeon they cannot retreat
 * until the dungeon entry policy allows them to leave.
 *
 * Implements {@link DungeonEventListener} to track entry positions and
 * teleport players back when they escape.
 */
public class DungeonEntryRestriction implements DungeonEventListener {

    private static final String MSG_NO_RETREAT = "§cYou cannot retreat from a dungeon!";

    private final Supplier<DungeonProgressState> progressSupplier;
    private final Supplier<MinecraftServer> serverSupplier;
    private final Supplier<DungeonPlayerTracker> trackerSupplier;

    /** Maps player UUID to the position they entered from. */
    private final Map<UUID, class_243> entryPositions = new HashMap<>();

    public DungeonEntryRestriction(
        Supplier<DungeonProgressState> progress,
        Supplier<MinecraftServer> server,
        Supplier<DungeonPlayerTracker> tracker
    ) {
        this.progressSupplier = progress;
        this.serverSupplier = server;
        this.trackerSupplier = tracker;
    }

    @Override
    public void onPlayerEntered(UUID dungeonId, UUID playerId) {
        MinecraftServer server = serverSupplier.get();
        if (server == null) return;
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            // The entry position is recorded only if the player is online at entry; otherwise
            // onPlayerLeft gets null and cannot push them back.
            entryPositions.put(playerId, player.method_73189());
        }
    }

    @Override
    public void onPlayerLeft(UUID dungeonId, UUID playerId) {
        // Removed before any early return so the map never keeps a stale position, even when the
        // player is offline, dead or allowed out.
        class_243 entryPos = entryPositions.remove(playerId);

        MinecraftServer server = serverSupplier.get();
        if (server == null) return;

        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null) return;

        // Dead players are allowed out
        if (player.method_29504()) return;

        DungeonProgressState progress = progressSupplier.get();

        // If leaving is allowed nothing else happens; the stored entry position has already been
        // dropped.
        if (DungeonEntryPolicy.mayLeave(playerId, dungeonId, progress, player.method_68878(), player.method_7325())) {
            return;
        }

        // Player is trying to leave - teleport back inside
        class_243 safePos = findSafeTarget(player, entryPos);
        // Null only when no entry position was recorded; the player is then let go.
        if (safePos == null) return;

        DungeonPlayerTracker tracker = trackerSupplier.get();
        if (tracker != null) {
            // Re-entry goes through the tracker silently before the teleport so the player is
            // tracked again without firing a fresh entry that would overwrite their entry
            // position.
            tracker.silentReEnter(dungeonId, playerId);
        }
        // Put back, since no entry fires: the next retreat is pushed back from the same place.
        entryPositions.put(playerId, entryPos);

        player.method_5859(safePos.field_1352, safePos.field_1351, safePos.field_1350);
        player.method_64398(class_2561.method_43470(MSG_NO_RETREAT));
    }

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        // Entry positions for remaining players are not cleared here;
        // they are cleaned up per-player when onPlayerLeft is called.
    }

    /**
     * Depth range, in blocks from the player's current position, that is
     * scanned for a safe spot before falling back to the entry position.
     *
     * Starts from a minimum depth inside the dungeon to avoid teleporting
     * the player right back to the exit threshold.
     */
    static final int SCAN_MIN_DEPTH = 3;
    /**
     * With 3 and 15 the scan tries 13 positions, one per whole block of depth.
     */
    static final int SCAN_MAX_DEPTH = 15;

    /**
     * Pure computation: generates candidate block positions along the direction
     * from outside to entry position, starting at minDepth and ending at maxDepth.
     *
     * @return ordered list of positions from closest-to-interior to deepest-into-dungeon
     */
    static List<class_2338> candidatePositions(class_243 outsidePos, class_243 entryPos, int feetY, int minDepth, int maxDepth) {
        // Only the horizontal direction counts; the scan stays at the player's current feet
        // height.
        double dx = entryPos.field_1352 - outsidePos.field_1352;
        double dz = entryPos.field_1350 - outsidePos.field_1350;
        double len = Math.sqrt(dx * dx + dz * dz);
        // When outside and entry positions coincide horizontally there is no direction, so no
        // candidates are produced and the caller falls back to the entry position.
        if (len < 0.001) return Collections.emptyList();

        double nx = dx / len;
        double nz = dz / len;

        List<class_2338> result = new ArrayList<>();
        for (int depth = minDepth; depth <= maxDepth; depth++) {
            // Example: outside (0, 64, 0), entry (10, 64, 0) gives direction (1, 0); depth 3
            // yields block (3, feetY, 0), depth 15 yields (15, feetY, 0).
            result.add(new class_2338(
                class_3532.method_15357(outsidePos.field_1352 + nx * depth),
                feetY,
                class_3532.method_15357(outsidePos.field_1350 + nz * depth)
            ));
        }
        return result;
    }

    /**
     * Finds a safe position inside the dungeon for a retreating player.
     * Starts at SCAN_MIN_DEPTH blocks inside the dungeon from the player's
     * current position, so they are pushed well past the exit threshold.
     * Returns null only if {@code entryPos} is also null.
     */
    static class_243 findSafeTarget(class_3222 player, class_243 entryPos) {
        if (entryPos == null) return null;

        class_243 outsidePos = player.method_73189();
        int feetY = class_3532.method_15357(player.method_23318());
        class_1937 level = player.method_51469();

        for (class_2338 feet : candidatePositions(outsidePos, entryPos, feetY, SCAN_MIN_DEPTH, SCAN_MAX_DEPTH)) {
            // A spot counts as safe when both the feet block and the block above are air, leaving
            // room for a two-block-tall player; the floor below is not checked.
            if (level.method_8320(feet).method_26215() && level.method_8320(feet.method_10084()).method_26215()) {
                // Centres the target in the block horizontally; Y keeps the floored feet height.
                return new class_243(feet.method_10263() + 0.5, feetY, feet.method_10260() + 0.5);
            }
        }
        // Falls back to the exact entry position when no candidate within the depth range is open.
        return entryPos;
    }
}
