/*
 * Sets up the client side of the mod: it registers entity renderers, fluid and HUD renderers, and
 * network receivers that copy server-sent coin, XP, puzzle-message and land data into client-side
 * managers. The land receiver does the most work. It replaces the client's land manager with one
 * parsed from JSON, then rebuilds the shimmer highlight state from the same payload. The renderers
 * registered at the end read that state when they draw.
 */
package com.brateto;

import com.brateto.coins.entity.CoinPileRenderer;
import com.brateto.coins.sync.CoinBalancePayload;
import com.brateto.coins.sync.CoinClientManager;
import com.brateto.dungeon.PuzzleMessageHudOverlay;
import com.brateto.dungeon.sync.PuzzleMessagePayload;
import com.brateto.fluid.PoisonWaterFluidRenderer;
import com.brateto.hud.PlayerStatsHudOverlay;
import com.brateto.land.model.LandManager;
import com.brateto.land.protection.LandShimmerEdgeCache;
import com.brateto.land.protection.LandShimmerManager;
import com.brateto.land.protection.LandShimmerRenderer;
import com.brateto.land.sync.LandSyncPayload;
import com.brateto.quest.entity.QuestCollectibleRenderer;
import com.brateto.xp.PlayerXpPayload;
import com.brateto.xp.XpClientManager;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side initializer for all client-only content in the bundle.
 */
@Environment(EnvType.CLIENT)
public class BRATETOModClient implements ClientModInitializer {

    /**
     * Logger used only by the land-sync receiver, to record how many sections each sync carried
     * and which shimmer settings came with it.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("brateto/client");

    @Override
    public void onInitializeClient() {
        // Coins
        EntityRendererRegistry.register(ModEntities.COIN_PILE, CoinPileRenderer::new);
        // The whole balance is sent each time and overwrites the client value, so a payload that
        // arrives late simply replaces the previous value.
        ClientPlayNetworking.registerGlobalReceiver(CoinBalancePayload.TYPE,
                (payload, context) -> CoinClientManager.setBalance(payload.balance()));

        // Quest
        EntityRendererRegistry.register(ModEntities.QUEST_COLLECTIBLE, QuestCollectibleRenderer::new);

        // Dungeon
        ClientPlayNetworking.registerGlobalReceiver(PuzzleMessagePayload.TYPE,
                (payload, context) -> PuzzleMessageHudOverlay.showMessage(payload.message()));

        // XP
        ClientPlayNetworking.registerGlobalReceiver(PlayerXpPayload.TYPE,
                (payload, context) -> XpClientManager.set(payload.xp(), payload.level()));

        // Land sections (single client-side landMgr)
        ClientPlayNetworking.registerGlobalReceiver(LandSyncPayload.TYPE, (payload, context) -> {
            // Each sync carries every section as JSON, so the parsed manager is a full replacement
            // rather than a delta merged into the old one.
            LandManager mgr = LandManager.fromJson(payload.sectionsJson());
            LOGGER.info("[LandSync] received: {} sections, shimmerAll={}, shimmerIds='{}'",
                    mgr.all().size(), payload.shimmerAll(), payload.shimmerIds());
            BRATETOMod.setClientLandManager(mgr);
            // The edge cache is derived from the previous manager's sections, so it must be
            // cleared once the new manager is installed or the shimmer would outline stale
            // borders.
            LandShimmerEdgeCache.invalidate();
            // Shimmer flags are cleared first so that the enabled set ends up matching this
            // payload exactly, instead of keeping IDs from earlier syncs.
            LandShimmerManager.disableAll();
            if (payload.shimmerAll()) {
                LandShimmerManager.enableAll();
            } else if (!payload.shimmerIds().isEmpty()) {
                // The IDs arrive comma-separated and each is trimmed, so "id1, id2" enables both.
                // The isEmpty guard above skips the empty list, which would otherwise split into a
                // single blank entry.
                for (String idStr : payload.shimmerIds().split(",")) {
                    // A malformed ID makes UUID.fromString throw IllegalArgumentException; that
                    // entry is skipped and the rest are still enabled.
                    try { LandShimmerManager.enable(UUID.fromString(idStr.trim())); }
                    catch (IllegalArgumentException ignored) {}
                }
            }
        });

        // Fluid render handlers
        PoisonWaterFluidRenderer.register();

        // Stats HUD + puzzle message HUD
        PlayerStatsHudOverlay.register();
        // The puzzle overlay must be registered to draw anything, since the receiver above only
        // hands it messages through showMessage.
        PuzzleMessageHudOverlay.register();
        LandShimmerRenderer.register();
    }
}
