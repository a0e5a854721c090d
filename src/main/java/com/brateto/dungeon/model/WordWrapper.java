package com.brateto.dungeon.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a message into lines of at most maxChars characters, between words. The text's own line
 * breaks are kept, so wrapping an already wrapped text again gives the same lines.
 */
public final class WordWrapper {

    private WordWrapper() {}

    /**
     * A blank message gives no lines; a word longer than maxChars is cut into maxChars pieces.
     */
    public static List<String> wrap(String text, int maxChars) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank()) return lines;
        // The -1 limit keeps trailing empty paragraphs, so a message ending in a line break ends
        // in an empty line.
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                // maxChars must be at least 1, or this loop never ends. With 4, "abcdefghij" gives
                // "abcd" and "efgh", and "ij" starts the current line.
                while (word.length() > maxChars) {
                    if (!line.isEmpty()) { lines.add(line.toString()); line.setLength(0); }
                    lines.add(word.substring(0, maxChars));
                    word = word.substring(maxChars);
                }
                // The 1 counts the joining space: "ab" plus "cd" fits a limit of 5 but not 4.
                if (!line.isEmpty() && line.length() + 1 + word.length() > maxChars) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (!line.isEmpty()) line.append(' ');
                line.append(word);
            }
            // An empty paragraph (two breaks in a row) stays as an empty line.
            lines.add(line.toString());
        }
        return lines;
    }
}
