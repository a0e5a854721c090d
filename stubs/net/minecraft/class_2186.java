// Stand-in for the game's EntityArgumentType (class_2186): a player-name argument resolved to an online player.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        for (class_3222 p : context.getSource().method_9211().method_3760().method_14571()) {
            if (p.method_7334().name().equalsIgnoreCase(playerName)) return p;
        }
        throw new SimpleCommandExceptionType(() -> "No player was found").create();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Only bare names made of letters, digits and underscores are read; the game's argument
        // also takes selectors such as @p and UUIDs.
        String name = reader.readWhile(c -> Character.isLetterOrDigit(c) || c == '_');
        if (name.isEmpty()) throw reader.error("Invalid name or UUID");
        return name;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof class_2168 source)) return builder.buildFuture();
        return class_2172.method_9264(source.method_9211().method_3760().method_14571().stream()
            .map(p -> p.method_7334().name()), builder);
    }
}
