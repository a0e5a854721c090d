// Stand-in for the game's PlayerManager (class_3324): the connected players, joins and leaves, and op levels.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().name().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void method_14581(class_2596 packet) {
        for (class_3222 p : players) p.field_13987.method_14364(packet);
    }

    /** A player connects (offline-mode UUID from the name): survival, at 0.5 64 0.5 in the overworld, then JOIN fires. */
    public class_3222 join(String name, java.util.function.Consumer<class_3222> beforeJoin) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, new GameProfile(id, name));
        // Always spawns at 0.5 64 0.5 here; the game places a new player at the world spawn.
        player.method_5814(0.5, 64, 0.5);
        world.method_8649(player);
        players.add(player);
        if (beforeJoin != null) beforeJoin.accept(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {}, server);
        return player;
    }

    /** A player disconnects: DISCONNECT fires, then the player leaves the list and the world. */
    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        players.remove(player);
        player.method_73183().removeEntity(player);
    }

    public int getOpLevel(UUID id) { return ops.getOrDefault(id, 0); }
    public void setOpLevel(UUID id, int level) { ops.put(id, level); }
}
