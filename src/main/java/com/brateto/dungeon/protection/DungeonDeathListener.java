/*
 * Reacts to two server events in a dungeon: when a player dies, they are dropped from dungeon
 * tracking, and right-clicking a respawn anchor is refused when the land section at that block is
 * one the respawn policy protects. Both handlers fetch their collaborators through static
 * suppliers on every event, so register may run before init. Until init supplies non-null values,
 * each handler simply does nothing.
 */
package com.brateto.dungeon.protection;

import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.DungeonRespawnPolicy;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4969;

/**
 * Handles dungeon-specific death events:
 * - On player death: removes them from dungeon tracking (death = exit)
 * - Blocks respawn-anchor right-click inside dungeon land sections
 */
public class DungeonDeathListener {

    private static final String MSG_NO_ANCHOR = "§cYou cannot set your spawn inside a dungeon.";

    /**
     * Stays null until init runs. Each handler checks for null and for a null supplied value, and
     * quietly skips its work in either case.
     */
    private static java.util.function.Supplier<DungeonPlayerTracker> trackerSupplier;
    private static java.util.function.Supplier<LandManager> landMgrSupplier;

    public static void init(
        java.util.function.Supplier<DungeonPlayerTracker> tracker,
        java.util.function.Supplier<LandManager> landMgr
    ) {
        trackerSupplier = tracker;
        landMgrSupplier = landMgr;
    }

    public static void register() {
        // After death: remove from tracking (death = exit)
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Only server-side players are tracked, so the death of any other living entity is
            // ignored.
            if (!(entity instanceof class_3222 player)) return;

            DungeonPlayerTracker tracker = trackerSupplier != null ? trackerSupplier.get() : null;
            if (tracker == null) return;

            // Removal is by UUID, so dying is treated as leaving the dungeon.
            tracker.removePlayer(player.method_5667());
        });

        // Block respawn-anchor right-click inside dungeon zones
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Client-side clicks are passed on unchanged, so the decision and the chat message
            // happen once, on the server.
            if (level.method_8608()) return class_1269.field_5811;

            class_2680 state = level.method_8320(hit.method_17777());
            // Only anchor blocks are considered; any other block passes through to normal
            // handling.
            if (!(state.method_26204() instanceof class_4969)) return class_1269.field_5811;

            LandManager mgr = landMgrSupplier != null ? landMgrSupplier.get() : null;
            if (mgr == null) return class_1269.field_5811;

            // The world is keyed by its dimension identifier text, for example
            // "minecraft:overworld", which must match how LandManager stores sections.
            String world = level.method_27983().method_29177().toString();
            // The innermost section is used so that a nested dungeon zone decides over the land
            // around it. It may be null outside any section, and the policy receives it as is.
            LandSection section = mgr.innermostAt(world, hit.method_17777());

            if (DungeonRespawnPolicy.shouldBlockRespawnSet(section)) {
                player.method_7353(class_2561.method_43470(MSG_NO_ANCHOR), false);
                // Failing the interaction consumes the click, so the anchor never gets to handle
                // it.
                return class_1269.field_5814;
            }

            return class_1269.field_5811;
        });
    }
}
