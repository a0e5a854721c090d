package com.brateto.dungeon;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Callback interface for dungeon notifications.
 */
public interface DungeonNotifier {

    /**
     * damagerId names the player the message concerns.
     */
    void notify(MinecraftServer server, UUID damagerId, String message);
}
