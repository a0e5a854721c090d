/*
 * Carries a single long coin balance as a custom network payload whose identifier is
 * brateto:coin_balance.
 */
package com.brateto.coins.sync;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CoinBalancePayload(long balance) implements class_8710 {

    public static final class_8710.class_9154<CoinBalancePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("brateto", "coin_balance"));

    /**
     * Writes only the balance field using field_48551 and rebuilds the record through its
     * canonical constructor.
     */
    public static final class_9139<class_2540, CoinBalancePayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48551,
                    CoinBalancePayload::balance,
                    CoinBalancePayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
