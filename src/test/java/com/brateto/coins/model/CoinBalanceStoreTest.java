/*
 * Unit checks of CoinBalanceStore without a game: missing players read as zero, adding
 * accumulates, setting overwrites, a withdrawal is all or nothing, and a store restores from a
 * snapshot.
 */
package com.brateto.coins.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CoinBalanceStoreTest {

    private static final UUID ALICE = new UUID(0, 1);
    private final CoinBalanceStore store = new CoinBalanceStore();

    @Test
    void unknownPlayerHasZero() {
        assertEquals(0, store.getBalance(ALICE));
    }

    @Test
    void addAccumulatesAndSetOverwrites() {
        store.addCoins(ALICE, 5);
        store.addCoins(ALICE, 7);
        assertEquals(12, store.getBalance(ALICE));
        store.setBalance(ALICE, 3);
        assertEquals(3, store.getBalance(ALICE));
    }

    @Test
    void refusedWithdrawalLeavesBalanceAsItWas() {
        store.setBalance(ALICE, 10);
        // One coin short: the withdrawal is refused and the balance stays 10.
        assertFalse(store.removeCoins(ALICE, 11));
        assertEquals(10, store.getBalance(ALICE));
    }

    @Test
    void withdrawalMayEmptyTheBalance() {
        store.setBalance(ALICE, 10);
        assertTrue(store.removeCoins(ALICE, 10));
        assertEquals(0, store.getBalance(ALICE));
    }

    @Test
    void savedSnapshotRestoresBalances() {
        store.setBalance(ALICE, 42);
        Map<UUID, Long> saved = store.snapshot();
        // Changing the store after the snapshot must not reach the saved map, so the restored
        // store still reads 42.
        store.setBalance(ALICE, 0);
        assertEquals(42, new CoinBalanceStore(saved).getBalance(ALICE));
    }
}
