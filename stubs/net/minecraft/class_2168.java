// Stand-in for the game's ServerCommandSource (class_2168): who runs a command, where, with which op level; prints feedback.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_3222 player;
    private final int level;

    // player is null for the server console; level is the op level the source runs with.
    public class_2168(MinecraftServer server, class_3218 world, class_3222 player, int level) {
        this.server = server;
        this.world = world;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return world; }
    public class_3222 method_44023() { return player; }
    public class_1297 method_9228() { return player; }
    public boolean method_43737() { return player != null; }
    public boolean method_9259(int required) { return level >= required; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null)
            throw new SimpleCommandExceptionType(() -> "A player is required to run this command here").create();
        return player;
    }

    private String name() {
        return player != null ? player.method_7334().name() : "Server";
    }

    /**
     * Prints the text instead of sending it. The broadcast goes to every other player with an op
     * level above zero, without the game's command-feedback game rule check.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        System.out.println("[" + name() + "] " + text.plain());
        if (!broadcastToOps) return;
        for (class_3222 op : server.method_3760().method_14571()) {
            if (op != player && op.opLevel() > 0)
                System.out.println("[" + op.method_7334().name() + "] [" + name() + ": " + text.plain() + "]");
        }
    }

    public void method_9213(class_2561 error) {
        System.out.println("[" + name() + " error] " + error.plain());
    }
}
