/*
 * Drives PlayerXpManager directly, with a server that has no players online, to check how added XP
 * climbs levels and what a reset clears.
 */
package com.brateto.xp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PlayerXpManagerTest {

    private static final UUID BOB = new UUID(0, 2), CAROL = new UUID(0, 3);

    private static void assertLevel(PlayerXpManager mgr, UUID id, int level, long xp) {
        assertEquals(level, mgr.getLevel(id));
        assertEquals(xp, mgr.getXp(id));
    }

    @Test
    void xpBeyondALevelsCostCarriesIntoTheNextLevelsAndResetClearsBoth() {
        MinecraftServer server = new MinecraftServer(); // no one online: nothing is sent
        PlayerXpManager mgr = PlayerXpManager.CODEC.decode(JsonParser.parseString(
                "{\"levels\": {\"" + CAROL + "\": 2}, \"xp\": {\"" + CAROL + "\": 2500}}"));
        // Levels cost 1000, 2000 and 3000. So 3500 buys levels 1 and 2 with 500 left, and 2499
        // more stays one short of level 3.
        mgr.addXp(BOB, 3500, server);
        assertLevel(mgr, BOB, 2, 500);
        mgr.addXp(BOB, 2499, server);
        assertLevel(mgr, BOB, 2, 2999);
        mgr.addXp(BOB, 1, server);
        assertLevel(mgr, BOB, 3, 0);
        // Carol is decoded at level 2 holding 2500. Adding 600 makes 3100, which is level 3 with
        // 100 left.
        mgr.addXp(CAROL, 600, server);
        assertLevel(mgr, CAROL, 3, 100);
        mgr.resetXp(CAROL, server);
        assertLevel(mgr, CAROL, 0, 0);
        assertLevel(mgr, BOB, 3, 0);
    }
}
