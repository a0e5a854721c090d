/*
 * Carries one player's within-level XP and level in a message typed brateto:player_xp. CODEC
 * writes xp with the first stream codec and level with the second, and rebuilds the record through
 * the constructor in that same order.
 */
package com.brateto.xp;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PlayerXpPayload(long xp, int level) implements class_8710 {
    public static final class_8710.class_9154<PlayerXpPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("brateto", "player_xp"));
    public static final class_9139<class_2540, PlayerXpPayload> CODEC = class_9139.method_56435(
        class_9135.field_48551, PlayerXpPayload::xp,
        class_9135.field_48550, PlayerXpPayload::level,
        PlayerXpPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
