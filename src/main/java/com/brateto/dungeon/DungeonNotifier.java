package com.brateto.dungeon;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Callback interface for dungeon notifications.
 */
public interface DungeonNotifier {

    /**
     * dungeonId names the dungeon whose players get the message.
     */
    void notify(MinecraftServer server, UUID dungeonId, String message);
}
