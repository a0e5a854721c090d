package com.brateto.coins.sync;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Holds the client-side coin balance, synchronized from the server
 * via CoinBalancePayload.
 */
@Environment(EnvType.CLIENT)
public class CoinClientManager {

    /**
     * Starts at zero until the first balance packet arrives.
     */
    private static long balance = 0L;

    public static long getBalance() {
        return balance;
    }

    /**
     * Overwrites the value outright; the server always sends full balances.
     */
    public static void setBalance(long balance) {
        CoinClientManager.balance = balance;
    }
}
