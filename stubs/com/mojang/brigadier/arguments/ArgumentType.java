// Stand-in for brigadier's ArgumentType: parses one argument from the reader and may suggest values.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return builder.buildFuture();
    }

    static <N extends Comparable<N>> N checkBounds(StringReader reader, int start, N value, N min, N max, String kind)
            throws CommandSyntaxException {
        String problem = value.compareTo(min) < 0 ? " must not be less than " + min
            : value.compareTo(max) > 0 ? " must not be more than " + max : null;
        if (problem == null) return value;
        reader.setCursor(start);
        throw reader.error(kind + problem + ", found " + value);
    }
}
