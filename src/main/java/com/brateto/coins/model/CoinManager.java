/*
 * Keeps each player's coin balance in a world-saved object that wraps a CoinBalanceStore. Reads go
 * straight to the store. setBalance and addCoins always call method_80 after writing, and
 * removeCoins calls it only when the store accepts the removal. CODEC converts the store's
 * snapshot to a map and back, and TYPE pairs that codec with the no-argument constructor so that
 * getOrCreate can either load the data or create it.
 */
package com.brateto.coins.model;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * World-saved storage for per-player coin balances. Stored in the overworld
 * data storage as "brateto_coins".
 */
public class CoinManager extends class_18 {

    /**
     * UUID keys are stored in string form, and a key that is not a valid UUID makes
     * UUID.fromString throw while decoding.
     */
    private static final Codec<Map<UUID, Long>> BALANCES_CODEC = Codec.unboundedMap(
            Codec.STRING.xmap(UUID::fromString, UUID::toString),
            Codec.LONG
    );

    public static final Codec<CoinManager> CODEC = BALANCES_CODEC.xmap(
            CoinManager::new,
            manager -> manager.store.snapshot()
    );

    public static final class_10741<CoinManager> TYPE = new class_10741<>(
            "brateto_coins",
            CoinManager::new,
            CODEC,
            class_4284.field_45077
    );

    private final CoinBalanceStore store;

    // Fresh instance (from factory)
    private CoinManager() {
        this.store = new CoinBalanceStore();
    }

    // Deserialized instance (from codec)
    private CoinManager(Map<UUID, Long> balances) {
        this.store = new CoinBalanceStore(balances);
    }

    public static CoinManager getOrCreate(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE);
    }

    public long getBalance(UUID playerId) {
        return store.getBalance(playerId);
    }

    public void setBalance(UUID playerId, long amount) {
        store.setBalance(playerId, amount);
        method_80();
    }

    public boolean addCoins(UUID playerId, long amount) {
        store.addCoins(playerId, amount);
        method_80();
        return true;
    }

    public boolean removeCoins(UUID playerId, long amount) {
        // A rejected removal skips method_80.
        boolean result = store.removeCoins(playerId, amount);
        if (result) {
            method_80();
        }
        return result;
    }
}
