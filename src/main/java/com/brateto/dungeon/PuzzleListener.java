/*
 * Detects when dungeon puzzles are solved and triggers their rewards. The block-use hook from
 * register queues a check whenever a candle or lever inside a known puzzle area is used, and tick
 * later scans that area's box for every candle lit or every lever on. Head clicks are recorded per
 * puzzle and compared straight away with all heads found in the area. Both paths end in
 * onPuzzleSolved, which marks the puzzle solved, plays a sound at the area's centre, unlocks bars
 * and notifies the dungeon. All state is static, so init must run before the callback or tick is
 * reached.
 */
package com.brateto.dungeon;

import com.brateto.dungeon.model.PuzzleArea;
import com.brateto.dungeon.model.PuzzleAreaStore;
import com.brateto.dungeon.model.PuzzleProgressTracker;
import com.brateto.dungeon.model.PuzzleService;
import com.brateto.dungeon.model.PuzzleType;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1786;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2190;
import net.minecraft.class_2338;
import net.minecraft.class_2401;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5540;
import net.minecraft.server.MinecraftServer;

public class PuzzleListener {

    /**
     * These three have no default and must be set by init before any interaction or tick reaches
     * them, whereas landMgrSupplier defaults to yielding null, which makes land-dependent paths
     * return early.
     */
    private static Supplier<PuzzleAreaStore> storeSupplier;
    private static Supplier<PuzzleProgressTracker> trackerSupplier;
    private static Supplier<PuzzleRewardManager> rewardManagerSupplier;
    private static Supplier<LandManager> landMgrSupplier = () -> null;

    /**
     * The server is captured from the level when the check is scheduled, so tick, which takes no
     * arguments, can still pass it to onPuzzleSolved.
     */
    private record PendingCheck(PuzzleArea area, class_3218 level, MinecraftServer server) {}
    /**
     * Filled by the use callback and drained by tick; several uses within one tick may queue the
     * same area more than once.
     */
    private static final List<PendingCheck> pendingChecks = new ArrayList<>();

    public static void init(Supplier<PuzzleAreaStore> store,
                            Supplier<PuzzleProgressTracker> tracker,
                            Supplier<PuzzleRewardManager> rewardManager,
                            Supplier<LandManager> landMgr) {
        storeSupplier = store;
        trackerSupplier = tracker;
        rewardManagerSupplier = rewardManager;
        landMgrSupplier = landMgr;
    }

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Client-side calls pass through unchanged; only a server player acting in a server
            // level is handled.
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
            if (!(world instanceof class_3218 level)) return class_1269.field_5811;

            class_2680 state = level.method_8320(hit.method_17777());
            boolean isCandle = state.method_26204() instanceof class_5540;
            boolean isLever = state.method_26204() instanceof class_2401;
            boolean isSkull = state.method_26204() instanceof class_2190;

            class_1269 adventureResult = class_1269.field_5811;

            // In Adventure mode, light candles ourselves.
            if (isCandle && !state.method_11654(class_5540.field_27083)
                    && serverPlayer.method_68876() == class_1934.field_9216) {
                // adventureResult stays the pass result unless the candle is lit here, and it is
                // what the callback returns for candles and levers.
                adventureResult = tryLightCandleAdventureMode(serverPlayer, level, hit.method_17777(), hand);
            }

            // Candles and levers always queue a check, whether or not the branch above lit the
            // candle, because the new state is read later in tick.
            if (isCandle) {
                handleUseBlock(level, hit.method_17777(), PuzzleType.CANDLES);
            } else if (isLever) {
                handleUseBlock(level, hit.method_17777(), PuzzleType.LEVERS);
            } else if (isSkull) {
                LandManager landMgr = landMgrSupplier.get();
                if (landMgr != null) {
                    String worldId = level.method_27983().method_29177().toString();
                    LandSection section = landMgr.innermostAt(worldId, hit.method_17777());
                    // A head inside any dungeon section consumes the interaction even when no head
                    // puzzle covers it or the puzzle is already solved; outside dungeons it falls
                    // through to vanilla.
                    if (section != null && section.type == LandSectionType.DUNGEON) {
                        handleHeadClick(level, hit.method_17777());
                        return class_1269.field_5812; // block vanilla interaction with protected heads
                    }
                }
            }

            // For levers, and for candles not lit above, this is the pass result, so vanilla
            // handles the block itself.
            return adventureResult;
        });
    }

    /**
     * Light a candle in Adventure mode with flint and steel or a fire charge.
     */
    private static class_1269 tryLightCandleAdventureMode(class_3222 player,
                                                          class_3218 level,
                                                          class_2338 pos,
                                                          class_1268 hand) {
        LandManager landMgr = landMgrSupplier.get();
        if (landMgr == null) return class_1269.field_5811;
        String worldId = level.method_27983().method_29177().toString();
        LandSection section = landMgr.innermostAt(worldId, pos);
        // Only candles inside dungeon sections are lit by this path; elsewhere Adventure mode
        // rules apply unchanged.
        if (section == null || section.type != LandSectionType.DUNGEON) {
            return class_1269.field_5811;
        }
        class_1799 held = player.method_5998(hand);
        if (held.method_7960()) return class_1269.field_5811;

        class_2680 state = level.method_8320(pos);
        // The equipment slot mirrors the hand, so the item-damage call below is credited to the
        // matching slot.
        class_1304 slot = hand == class_1268.field_5808
                ? class_1304.field_6173
                : class_1304.field_6171;

        // First accepted item: it takes one point of damage, and the pitch is 0.8 plus up to 0.4
        // of random, giving 0.8 to 1.2.
        if (held.method_7909() instanceof class_1786) {
            level.method_8501(pos, state.method_11657(class_5540.field_27083, true));
            level.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245, 1.0F,
                    (level.method_8409().method_43057() * 0.4F) + 0.8F);
            held.method_7970(1, player, slot);
            return class_1269.field_5812;
        } else if (held.method_31574(class_1802.field_8814)) {
            level.method_8501(pos, state.method_11657(class_5540.field_27083, true));
            level.method_8396(null, pos, class_3417.field_15013, class_3419.field_15245, 1.0F,
                    (level.method_8409().method_43057() - level.method_8409().method_43057()) * 0.2F + 1.0F);
            held.method_7934(1);
            return class_1269.field_5812;
        }

        // Any other held item leaves the candle unlit and passes.
        return class_1269.field_5811;
    }

    public static void tick() {
        if (pendingChecks.isEmpty()) return;
        // Copying and then clearing means checks queued while this loop runs wait for the next
        // tick instead of changing the list being iterated.
        List<PendingCheck> snapshot = new ArrayList<>(pendingChecks);
        pendingChecks.clear();

        for (PendingCheck c : snapshot) {
            // Skip if already solved since the check was scheduled
            PuzzleProgressTracker tracker = trackerSupplier.get();
            // Because onPuzzleSolved records the solve, a duplicate check for the same puzzle
            // later in the snapshot is skipped here.
            if (tracker == null || tracker.isSolved(c.area().dungeonSectionId(), c.area().puzzleId())) {
                continue;
            }

            // Any type other than candles is checked as levers; head areas never reach this list,
            // because handleUseBlock is only called for candles and levers.
            boolean solved = c.area().type() == PuzzleType.CANDLES
                    ? checkAllCandlesLit(c.level(), c.area())
                    : checkAllLeversOn(c.level(), c.area());

            if (solved) {
                onPuzzleSolved(c.area(), c.level(), c.server());
            }
        }
    }

    /**
     * Runs inside the use callback, which fires before the block use takes effect, so the new
     * candle or lever state can only be read later; only the matching unsolved area is queued
     * here.
     */
    private static void handleUseBlock(class_3218 level, class_2338 interactedPos,
                                       PuzzleType type) {
        PuzzleAreaStore store = storeSupplier.get();
        PuzzleProgressTracker tracker = trackerSupplier.get();
        if (store == null || tracker == null) return;

        PuzzleArea area = findPuzzleAreaAt(store, interactedPos, type, level);
        if (area == null) return;
        if (tracker.isSolved(area.dungeonSectionId(), area.puzzleId())) return;

        // Defer the check to the next tick()
        pendingChecks.add(new PendingCheck(area, level, level.method_8503()));
    }

    /**
     * Scans every position in the inclusive box and ignores blocks other than candles; any unlit
     * candle fails at once, and a box with no candles returns false, so an empty area never counts
     * as solved. Example: a 3x1x1 box with two lit candles and one air block is solved.
     */
    private static boolean checkAllCandlesLit(class_3218 level, PuzzleArea area) {
        boolean foundAny = false;
        for (class_2338 pos : class_2338.method_10097(
                normalizeMin(area.boundsMin(), area.boundsMax()),
                normalizeMax(area.boundsMin(), area.boundsMax()))) {
            class_2680 state = level.method_8320(pos);
            if (state.method_26204() instanceof class_5540) {
                foundAny = true;
                if (!state.method_11654(class_5540.field_27083)) return false;
            }
        }
        return foundAny;
    }

    /**
     * Same rules as the candle check, applied to levers: a lever whose field_11265 property is
     * false fails, and a box with no levers returns false.
     */
    private static boolean checkAllLeversOn(class_3218 level, PuzzleArea area) {
        boolean foundAny = false;
        for (class_2338 pos : class_2338.method_10097(
                normalizeMin(area.boundsMin(), area.boundsMax()),
                normalizeMax(area.boundsMin(), area.boundsMax()))) {
            class_2680 state = level.method_8320(pos);
            if (state.method_26204() instanceof class_2401) {
                foundAny = true;
                if (!state.method_11654(class_2401.field_11265)) return false;
            }
        }
        return foundAny;
    }

    private static void handleHeadClick(class_3218 level, class_2338 clickedPos) {
        PuzzleAreaStore store = storeSupplier.get();
        PuzzleProgressTracker tracker = trackerSupplier.get();
        if (store == null || tracker == null) return;

        PuzzleArea area = findPuzzleAreaAt(store, clickedPos, PuzzleType.HEADS, level);
        if (area == null) return;
        if (tracker.isSolved(area.dungeonSectionId(), area.puzzleId())) return;

        // Every click on an unsolved head puzzle is recorded and plays the click sound, repeated
        // clicks on the same head included.
        tracker.recordHeadClicked(area.puzzleId(), clickedPos.method_10062());
        level.method_8396(null, clickedPos, class_3417.field_15177, class_3419.field_15245, 1.0F, 1.0F);

        // The required heads are found by rescanning the box on every click, so heads added to or
        // removed from the world change the target set at once.
        Set<class_2338> required = getAllHeadsInArea(level, area);
        if (PuzzleService.allHeadsClicked(required,
                tracker.getClickedHeads(area.puzzleId()))) {
            // This puzzle type is solved within the click itself, unlike candles and levers, which
            // wait for tick.
            onPuzzleSolved(area, level, level.method_8503());
        }
    }

    private static Set<class_2338> getAllHeadsInArea(class_3218 level, PuzzleArea area) {
        Set<class_2338> heads = new HashSet<>();
        for (class_2338 pos : class_2338.method_10097(
                normalizeMin(area.boundsMin(), area.boundsMax()),
                normalizeMax(area.boundsMin(), area.boundsMax()))) {
            if (level.method_8320(pos).method_26204() instanceof class_2190) {
                heads.add(pos.method_10062());
            }
        }
        return heads;
    }

    private static void onPuzzleSolved(PuzzleArea area, class_3218 level, MinecraftServer server) {
        PuzzleProgressTracker tracker = trackerSupplier.get();
        PuzzleRewardManager rewardManager = rewardManagerSupplier.get();
        if (tracker == null || rewardManager == null) return;

        // Recording the solve first makes every later pending check and head click for this puzzle
        // return early. The sound position below is an integer midpoint: x values 10 and 15 give
        // 12, and -3 and 0 give -1 because division truncates toward zero.
        tracker.recordSolved(area.dungeonSectionId(), area.puzzleId());

        // Play solve sound
        class_2338 soundPos = new class_2338(
                (area.boundsMin().method_10263() + area.boundsMax().method_10263()) / 2,
                (area.boundsMin().method_10264() + area.boundsMax().method_10264()) / 2,
                (area.boundsMin().method_10260() + area.boundsMax().method_10260()) / 2);
        // The switch expression has no default, so a new PuzzleType value will not compile until
        // it is given a sound here.
        class_3414 solveSound = switch (area.type()) {
            case CANDLES -> class_3417.field_15119;
            case LEVERS -> class_3417.field_16865;
            case HEADS -> class_3417.field_15045;
        };
        level.method_8396(null, soundPos, solveSound, class_3419.field_15245, 1.0F, 1.0F);

        // Unlock iron bars
        if (!area.barPositions().isEmpty()) {
            rewardManager.unlockBars(level, area.barPositions());
        }

        // Notify dungeon players
        rewardManager.notifyAllInDungeon(server, area.dungeonSectionId(), area.completionMessage());
    }

    /**
     * Looks only at the innermost section at pos, and only if it is a dungeon. Areas are tried in
     * the store's order, and the first of the right type whose box contains pos wins, so
     * overlapping areas resolve to the earlier one.
     */
    private static PuzzleArea findPuzzleAreaAt(PuzzleAreaStore store, class_2338 pos,
                                                PuzzleType type, class_3218 level) {
        LandManager landMgr = landMgrSupplier.get();
        if (landMgr == null) return null;
        String worldId = level.method_27983().method_29177().toString();
        LandSection dungeon = landMgr.innermostAt(worldId, pos);
        if (dungeon == null || dungeon.type != LandSectionType.DUNGEON) return null;
        for (PuzzleArea area : store.getForDungeon(dungeon.id)) {
            if (area.type() != type) continue;
            if (isWithinBounds(pos, area.boundsMin(), area.boundsMax())) return area;
        }
        return null;
    }

    /**
     * Inclusive on every axis and independent of corner order: with corners (5,0,5) and (1,3,1),
     * position (1,3,3) is inside and (0,3,3) is not.
     */
    static boolean isWithinBounds(class_2338 pos, class_2338 corner1, class_2338 corner2) {
        return pos.method_10263() >= Math.min(corner1.method_10263(), corner2.method_10263())
                && pos.method_10263() <= Math.max(corner1.method_10263(), corner2.method_10263())
                && pos.method_10264() >= Math.min(corner1.method_10264(), corner2.method_10264())
                && pos.method_10264() <= Math.max(corner1.method_10264(), corner2.method_10264())
                && pos.method_10260() >= Math.min(corner1.method_10260(), corner2.method_10260())
                && pos.method_10260() <= Math.max(corner1.method_10260(), corner2.method_10260());
    }

    /**
     * Builds the lowest corner so that the box scans run from min to max whatever order the stored
     * corners are in; normalizeMax gives the opposite corner.
     */
    private static class_2338 normalizeMin(class_2338 corner1, class_2338 corner2) {
        return new class_2338(
                Math.min(corner1.method_10263(), corner2.method_10263()),
                Math.min(corner1.method_10264(), corner2.method_10264()),
                Math.min(corner1.method_10260(), corner2.method_10260()));
    }

    private static class_2338 normalizeMax(class_2338 corner1, class_2338 corner2) {
        return new class_2338(
                Math.max(corner1.method_10263(), corner2.method_10263()),
                Math.max(corner1.method_10264(), corner2.method_10264()),
                Math.max(corner1.method_10260(), corner2.method_10260()));
    }
}
