// Stand-in for brigadier's StringReader: a cursor over the command input that reads words, strings and numbers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(() -> message).createWithContext(this);
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readWhile(java.util.function.IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) cursor++;
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile(c -> isAllowedInUnquotedString((char) c));
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') return readUnquotedString();
        int start = cursor++;
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (escaped) {
                if (c != quote && c != '\\') { cursor--; throw error("Invalid escape sequence '" + c + "' in quoted string"); }
                out.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        // On a missing closing quote this stub puts the cursor back on the opening quote before
        // failing; Brigadier leaves it at the end of the input.
        cursor = start;
        throw error("Unclosed quoted string");
    }

    private String readNumber() {
        return readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        if (s.isEmpty()) throw error("Expected integer");
        try { return Integer.parseInt(s); }
        catch (NumberFormatException e) { cursor = start; throw error("Invalid integer '" + s + "'"); }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        if (s.isEmpty()) throw error("Expected long");
        try { return Long.parseLong(s); }
        catch (NumberFormatException e) { cursor = start; throw error("Invalid long '" + s + "'"); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        if (s.isEmpty()) throw error("Expected double");
        try { return Double.parseDouble(s); }
        catch (NumberFormatException e) { cursor = start; throw error("Invalid double '" + s + "'"); }
    }
}
