// Stand-in for the game's CommandManager (class_2170): holds the dispatcher, builds nodes, runs and completes player commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    // Built by the server at start; fires CommandRegistrationCallback so the mods register their commands.
    public class_2170(MinecraftServer server) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, server, "integrated");
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public static class_2168 sourceOf(class_3222 player) {
        class_3218 world = player.method_51469();
        return new class_2168(world.method_8503(), world, player, player.opLevel());
    }

    /**
     * Prints the usable command names instead of sending the player the command tree packet, as
     * the game does.
     */
    public void method_9241(class_3222 player) {
        List<String> usable = dispatcher.usableCommands(sourceOf(player));
        System.out.println("[" + player.method_7334().name() + "] (command tree sent: " + usable.size()
            + " commands: " + String.join(" ", usable) + ")");
    }

    public int execute(class_3222 player, String command) {
        class_2168 source = sourceOf(player);
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    /**
     * Completion runs directly on the dispatcher; in the game it answers a client's request
     * packet.
     */
    public List<String> complete(class_3222 player, String partial) {
        return dispatcher.complete(partial.startsWith("/") ? partial.substring(1) : partial, sourceOf(player));
    }
}
