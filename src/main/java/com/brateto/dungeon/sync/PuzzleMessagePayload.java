/*
 * Defines a network payload that carries a single text message under the "brateto:puzzle_message"
 * id. The codec writes and reads only the message string.
 */
package com.brateto.dungeon.sync;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload carrying a puzzle message.
 */
public record PuzzleMessagePayload(String message) implements class_8710 {
    public static final class_8710.class_9154<PuzzleMessagePayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("brateto", "puzzle_message"));

    /**
     * The codec's element order is the wire layout, so both sides must use this same codec.
     */
    public static final class_9139<class_2540, PuzzleMessagePayload> CODEC = class_9139.method_56434(
        class_9135.field_48554, PuzzleMessagePayload::message,
        PuzzleMessagePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
