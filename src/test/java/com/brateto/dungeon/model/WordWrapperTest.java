/*
 * Pins down how message text is wrapped into lines of a maximum length: blank input gives no
 * lines, breaks fall between words, existing newlines are kept, and rewrapping the output gives
 * the same lines.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class WordWrapperTest {

    @Test
    void blankMessageGivesNoLines() {
        assertTrue(WordWrapper.wrap("", 10).isEmpty());
        assertTrue(WordWrapper.wrap("  \n ", 10).isEmpty());
    }

    @Test
    void breaksBetweenWordsWithinMaxChars() {
        // "the quick brown" would be 15 characters, over the limit of 10, so the break falls after
        // "quick".
        assertEquals(List.of("the quick", "brown fox", "jumps"), WordWrapper.wrap("the quick brown fox jumps", 10));
    }

    @Test
    void keepsExistingLineBreaksAndRewrapsStably() {
        List<String> lines = WordWrapper.wrap("door opens\nthe bars lift away", 12);
        assertEquals(List.of("door opens", "the bars", "lift away"), lines);
        assertEquals(lines, WordWrapper.wrap(String.join("\n", lines), 12));
    }

    @Test
    void cutsAWordLongerThanALine() {
        // abcdefg is 7 characters, longer than 5, so it is cut into abcde and fg.
        assertEquals(List.of("a", "abcde", "fg"), WordWrapper.wrap("a abcdefg", 5));
    }
}
