/*
 * Sends a PlayerXpPayload with the given XP and level to the player found by UUID. Nothing is sent
 * when that lookup returns null.
 */
package com.brateto.xp;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class XpSyncHelper {
    public static void syncToPlayer(MinecraftServer server, UUID playerId, long xp, int level) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            ServerPlayNetworking.send(player, new PlayerXpPayload(xp, level));
        }
    }
}
