/*
 * Resets a dungeon's puzzles when the dungeon empties. For each PuzzleArea the store returns for
 * that dungeon, it rewrites the area's bar positions through lockBars. For CANDLES and LEVERS
 * areas it also switches the matching property off inside the area bounds. After every area is
 * done, it clears the tracker's run progress once for the dungeon's puzzle ids. Every collaborator
 * is fetched from a supplier when the event arrives, and the code checks the results for null
 * before using them. unlockBars and lockBars also accept any position list, apart from the emptied
 * event.
 */
package com.brateto.dungeon;

import com.brateto.dungeon.model.DungeonEventListener;
import com.brateto.dungeon.model.PuzzleArea;
import com.brateto.dungeon.model.PuzzleAreaStore;
import com.brateto.dungeon.model.PuzzleProgressTracker;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2401;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5540;
import net.minecraft.server.MinecraftServer;

/**
 * Reacts to {@code onDungeonEmptied} events:
 *   - Re-locks every registered bar in the emptied dungeon.
 *   - Extinguishes lit candles and turns off levers within every candle/lever
 *     PuzzleArea so all puzzles are re-armed for the next run.
 *   - Calls {@code tracker.clearRunProgress} for all puzzles of the dungeon.
 */
public class PuzzleRewardManager implements DungeonEventListener {

    /**
     * Each supplier is read inside the method that needs it rather than in the constructor, and a
     * null result turns that call into a no-op instead of an exception.
     */
    private final Supplier<PuzzleAreaStore>       storeSupplier;
    private final Supplier<PuzzleProgressTracker> trackerSupplier;
    private final Supplier<MinecraftServer>        serverSupplier;
    private final Supplier<LandManager>            landMgrSupplier;
    private final Supplier<DungeonNotifier>        notifierSupplier;

    public PuzzleRewardManager(Supplier<PuzzleAreaStore>       store,
                                Supplier<PuzzleProgressTracker> tracker,
                                Supplier<MinecraftServer>       server,
                                Supplier<LandManager>           landMgr,
                                Supplier<DungeonNotifier>       notifier) {
        this.storeSupplier    = store;
        this.trackerSupplier  = tracker;
        this.serverSupplier   = server;
        this.landMgrSupplier  = landMgr;
        this.notifierSupplier = notifier;
    }

    /**
     * Entering and leaving need no reset, so only onDungeonEmptied does any work here.
     */
    @Override public void onPlayerEntered(UUID dungeonId, UUID playerId) {}
    @Override public void onPlayerLeft(UUID dungeonId, UUID playerId)    {}

    @Override
    public void onDungeonEmptied(UUID dungeonId) {
        MinecraftServer      server  = serverSupplier.get();
        LandManager          landMgr = landMgrSupplier.get();
        PuzzleAreaStore      store   = storeSupplier.get();
        PuzzleProgressTracker tracker = trackerSupplier.get();
        // The method returns before any block write. A missing collaborator therefore leaves both
        // the world and the run progress untouched rather than half reset.
        if (server == null || landMgr == null || store == null || tracker == null) return;

        LandSection section = landMgr.byId(dungeonId);
        if (section == null) return;
        // findLevel matches section.world against each level's identifier string. An unknown world
        // stops the reset the same way an unknown section does.
        class_3218 level = findLevel(server, section.world);
        if (level == null) return;

        List<PuzzleArea> puzzles = store.getForDungeon(dungeonId);
        // The id list comes from its own store query rather than from the areas above, and it is
        // passed whole to clearRunProgress.
        List<String> allPuzzleIds = store.getPuzzleIdsForDungeon(dungeonId);

        for (PuzzleArea area : puzzles) {
            // Areas with no bar positions skip lockBars, but their candles or levers are still
            // reset on the next line.
            if (!area.barPositions().isEmpty()) {
                lockBars(level, area.barPositions());
            }
            resetPuzzleBlocks(level, area);
        }

        // Progress is cleared only after all block writes, and once per event rather than once per
        // area.
        tracker.clearRunProgress(dungeonId, allPuzzleIds);
    }

    /** Physically unlocks every bar position in the list by setting it to air. */
    public void unlockBars(class_3218 level, List<class_2338> barPositions) {
        for (class_2338 pos : barPositions) {
            level.method_8501(pos, class_2246.field_10124.method_9564());
        }
    }

    /** Physically re-locks every bar position (IRON_BARS with correct connections). */
    public void lockBars(class_3218 level, List<class_2338> barPositions) {
        for (class_2338 pos : barPositions) {
            // Each bar starts from the same base default state. The loop then feeds method_26191
            // every direction in field_11062 along with that neighbour's current state, and the
            // folded result is what gets written.
            class_2680 state = class_2246.field_10576.method_9564();
            for (class_2350 dir : class_2350.class_2353.field_11062) {
                class_2338 neighbourPos = pos.method_10093(dir);
                state = state.method_26191(
                        level, level, pos, dir, neighbourPos,
                        level.method_8320(neighbourPos), level.method_8409());
            }
            level.method_8501(pos, state);
        }
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    private void resetPuzzleBlocks(class_3218 level, PuzzleArea area) {
        // Area types other than CANDLES and LEVERS get no block reset; only their bars, handled by
        // the caller, change.
        switch (area.type()) {
            case CANDLES -> extinguishCandles(level, area.boundsMin(), area.boundsMax());
            case LEVERS  -> setLeversOff(level, area.boundsMin(), area.boundsMax());
            default      -> { }
        }
    }

    private void extinguishCandles(class_3218 level, class_2338 min, class_2338 max) {
        // The corners are normalized first so an area saved with its corners in either order scans
        // the same box.
        for (class_2338 pos : class_2338.method_10097(normalizeMin(min, max), normalizeMax(min, max))) {
            class_2680 state = level.method_8320(pos);
            // A write happens only when the block is a class_5540 whose field_27083 is true. Other
            // blocks and ones already false are left alone, so no redundant writes occur.
            if (state.method_26204() instanceof class_5540
                    && state.method_11654(class_5540.field_27083)) {
                level.method_8501(pos.method_10062(),
                        state.method_11657(class_5540.field_27083, false));
            }
        }
    }

    private void setLeversOff(class_3218 level, class_2338 min, class_2338 max) {
        for (class_2338 pos : class_2338.method_10097(normalizeMin(min, max), normalizeMax(min, max))) {
            class_2680 state = level.method_8320(pos);
            // The same guard applies here: only class_2401 blocks whose field_11265 is true are
            // rewritten with it false.
            if (state.method_26204() instanceof class_2401
                    && state.method_11654(class_2401.field_11265)) {
                level.method_8501(pos.method_10062(),
                        state.method_11657(class_2401.field_11265, false));
            }
        }
    }

    /** Broadcasts a message to every player currently inside the dungeon. */
    public void notifyAllInDungeon(MinecraftServer server, UUID dungeonId, String message) {
        DungeonNotifier notifier = notifierSupplier.get();
        // With no notifier available, the message is dropped silently.
        if (notifier != null) notifier.notify(server, dungeonId, message);
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        // The first level whose identifier string equals worldId wins. Null comes back when none
        // match, and the caller treats that as nothing to reset.
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) return level;
        }
        return null;
    }

    /**
     * Each axis takes the smaller value. For example, corners (5, 70, -2) and (1, 64, 3) give (1,
     * 64, -2), and normalizeMax gives (5, 70, 3).
     */
    private static class_2338 normalizeMin(class_2338 a, class_2338 b) {
        return new class_2338(Math.min(a.method_10263(), b.method_10263()),
                              Math.min(a.method_10264(), b.method_10264()),
                              Math.min(a.method_10260(), b.method_10260()));
    }

    private static class_2338 normalizeMax(class_2338 a, class_2338 b) {
        return new class_2338(Math.max(a.method_10263(), b.method_10263()),
                              Math.max(a.method_10264(), b.method_10264()),
                              Math.max(a.method_10260(), b.method_10260()));
    }
}
