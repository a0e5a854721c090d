/*
 * Decodes a manager from a JSON balance map, checks withdrawals against it, and checks the map it
 * writes back.
 */
package com.brateto.coins.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CoinManagerTest {

    private static final UUID BOB = new UUID(0, 2), CAROL = new UUID(0, 3);

    @Test
    void savedBalancesNeverGoBelowZeroAndRefusalsSaveNothing() {
        CoinManager manager = CoinManager.CODEC.decode(JsonParser.parseString("{\"" + BOB + "\": 10}"));
        assertFalse(manager.removeCoins(BOB, 11));
        assertFalse(manager.removeCoins(CAROL, 1));
        // Both refusals, including one for a player absent from the map, leave method_79 false;
        // the successful withdrawal then turns it true.
        assertFalse(manager.method_79());
        assertTrue(manager.removeCoins(BOB, 10));
        assertTrue(manager.method_79());
        assertEquals(0, manager.getBalance(BOB));
        // The emptied balance is still written, as 0, not dropped.
        assertEquals(JsonParser.parseString("{\"" + BOB + "\": 0}"), CoinManager.CODEC.encode(manager));
    }
}
