/*
 * Delivers a dungeon message to the players standing in that dungeon. The text is word-wrapped,
 * joined with newlines into a single payload and sent to each online player whose innermost land
 * section at their position is that dungeon.
 */
package com.brateto.dungeon;

import com.brateto.dungeon.model.WordWrapper;
import com.brateto.dungeon.sync.PuzzleMessagePayload;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Sends puzzle completion messages as HUD overlay text (via PuzzleMessagePayload).
 * Only sends to players currently inside the solved dungeon.
 */
public class PuzzleHudNotifier implements DungeonNotifier {

    /**
     * Same width the client overlay uses when it wraps the received text again for display.
     */
    static final int MAX_CHARS_PER_LINE = 50;

    private final Supplier<LandManager> landMgrSupplier;

    public PuzzleHudNotifier(Supplier<LandManager> landMgr) {
        this.landMgrSupplier = landMgr;
    }

    @Override
    public void notify(MinecraftServer server, UUID dungeonId, String message) {
        List<String> lines = WordWrapper.wrap(message, MAX_CHARS_PER_LINE);
        // A message that wraps to no lines sends nothing, and the player lookup is skipped as
        // well.
        if (lines.isEmpty()) return;
        String wrapped = String.join("\n", lines);
        var payload = new PuzzleMessagePayload(wrapped);

        LandManager landMgr = landMgrSupplier.get();
        if (landMgr == null) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            String worldId = player.method_51469().method_27983().method_29177().toString();
            // Only the innermost section is compared, so a player standing in a smaller section
            // nested inside the dungeon does not receive the message.
            LandSection section = landMgr.innermostAt(worldId, player.method_24515());
            if (section != null && dungeonId.equals(section.id)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    public void tick(MinecraftServer server) {
        // No-op: HUD messages are timed client-side
    }
}
