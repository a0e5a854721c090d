// Stand-in for brigadier's CommandSyntaxException: a checked parse/command error with the input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(SimpleCommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(SimpleCommandExceptionType type, Message message, String input, int cursor) {
        super(null, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    @Override
    public String getMessage() {
        String m = message.getString();
        if (input == null || cursor < 0) return m;
        int at = Math.min(cursor, input.length());
        // Brigadier's context stops at the cursor; this stub runs it on to the next space.
        int end = input.indexOf(' ', at) < 0 ? input.length() : input.indexOf(' ', at);
        String context = input.substring(Math.max(0, at - 10), end);
        return m + " at position " + at + ": " + (at > 10 ? "..." : "") + context + "<--[HERE]";
    }
}
