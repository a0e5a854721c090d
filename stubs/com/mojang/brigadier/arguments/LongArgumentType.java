// Stand-in for brigadier's LongArgumentType: a long argument with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    private final long min;

    private LongArgumentType(long min) { this.min = min; }

    /**
     * Only a lower bound here; Brigadier also has longArg() and longArg(min, max).
     */
    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        return ArgumentType.checkBounds(reader, start, reader.readLong(), min, Long.MAX_VALUE, "Long");
    }
}
