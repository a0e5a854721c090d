package com.brateto.coins.sync;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CoinSyncHelper {

    /**
     * Sends the given balance to the player's client, if the player is online.
     */
    public static void syncToPlayer(MinecraftServer server, UUID playerId, long balance) {
        // Looks the player up in the online list; offline players get nothing and pick up the
        // balance on a later sync.
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            ServerPlayNetworking.send(player, new CoinBalancePayload(balance));
        }
    }
}
