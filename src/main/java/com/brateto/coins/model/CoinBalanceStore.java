package com.brateto.coins.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain in-memory coin balances per player UUID; a player with no entry has 0 coins. CoinManager
 * wraps it in saved data and saves whatever snapshot() returns.
 */
public class CoinBalanceStore {

    private final Map<UUID, Long> balances = new HashMap<>();

    public CoinBalanceStore() {}

    /** Starts from a saved map; the map is copied, so later changes to it do not show here. */
    public CoinBalanceStore(Map<UUID, Long> saved) {
        balances.putAll(saved);
    }

    public long getBalance(UUID playerId) {
        return balances.getOrDefault(playerId, 0L);
    }

    public void setBalance(UUID playerId, long amount) {
        // Writes the value as given with no check. removeCoins is the method here that refuses to
        // go below zero.
        balances.put(playerId, amount);
    }

    public void addCoins(UUID playerId, long amount) {
        // Sums into an existing entry, or starts one at amount. For example, adding 5 and then 7
        // leaves 12.
        balances.merge(playerId, amount, Long::sum);
    }

    /**
     * Refuses (returns false and changes nothing) when the balance is short, so a balance never
     * goes below zero through a withdrawal.
     */
    public boolean removeCoins(UUID playerId, long amount) {
        long balance = getBalance(playerId);
        // An equal amount passes: 10 minus 10 leaves an entry of 0, which stays in snapshot().
        if (balance < amount) return false;
        balances.put(playerId, balance - amount);
        return true;
    }

    /** A copy of all balances, as written by CoinManager's codec. */
    public Map<UUID, Long> snapshot() {
        // This is a copy, so the caller can change the map without touching the live balances.
        return new HashMap<>(balances);
    }
}
