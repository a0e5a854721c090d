// Stand-in for brigadier's DoubleArgumentType: a double argument with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;

    private DoubleArgumentType(double min) { this.min = min; }

    /**
     * Only a lower bound here; Brigadier also has doubleArg() and doubleArg(min, max).
     */
    public static DoubleArgumentType doubleArg(double min) { return new DoubleArgumentType(min); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        return ArgumentType.checkBounds(reader, start, reader.readDouble(), min, Double.MAX_VALUE, "Double");
    }
}
