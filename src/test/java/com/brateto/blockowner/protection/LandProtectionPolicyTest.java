/*
 * Checks the two policy functions directly, where null means allowed and a message means refused.
 * It then checks their effect in one console run with ops, creative mode, a TERRITORY section and
 * a DUNGEON section.
 */
package com.brateto.blockowner.protection;

import static com.brateto.blockowner.protection.LandProtectionPolicy.MSG_BLOCKED;
import static com.brateto.blockowner.protection.LandProtectionPolicy.MSG_OWNED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LandProtectionPolicyTest {

    private static final UUID ME = new UUID(0, 1), OTHER = new UUID(0, 2);

    @Test
    void sectionAllowsOnlyItsOwnersAndNobodyWhenUnowned() {
        // An empty owner set gives the blocking message, and a set without the player gives the
        // ownership message.
        assertEquals(MSG_BLOCKED, LandProtectionPolicy.sectionPolicy(ME, Set.of()));
        assertEquals(MSG_OWNED, LandProtectionPolicy.sectionPolicy(ME, Set.of(OTHER)));
        assertNull(LandProtectionPolicy.sectionPolicy(ME, Set.of(OTHER, ME)));
    }

    @Test
    void blockAllowsEveryoneWhenUnclaimedElseOnlyItsOwner() {
        assertNull(LandProtectionPolicy.blockPolicy(ME, null));
        assertNull(LandProtectionPolicy.blockPolicy(ME, ME));
        assertEquals(MSG_OWNED, LandProtectionPolicy.blockPolicy(ME, OTHER));
    }

    @Test
    void opsCreativeAndDungeonsBypassWhileAnUnownedSectionLocksEvenUnclaimedBlocks() throws Exception {
        // Alice claims stones at 2 64 0, -2 64 0 and 0 64 2. She creates the TERRITORY waste over
        // x 20..30, z -5..5 around the unclaimed stone at 25 64 0, and the DUNGEON crypt over x
        // -5..5, z 1..5 around the stone at 0 64 2. Bob is refused until he is op. Carol breaks a
        // claimed block in creative and one inside the dungeon in survival, but is refused at 25
        // 64 0.
        String out = GameConsoleRun.run("""
                join Alice
                join Bob
                join Carol
                op Alice
                gamemode creative
                set 2 64 0 stone
                set -2 64 0 stone
                set 0 64 2 stone
                set 25 64 0 stone
                look 2 64 0
                /owner
                look -2 64 0
                /owner
                look 0 64 2
                /owner
                /land select
                use 20 63 -5
                attack 30 63 5
                /land create waste TERRITORY
                use -5 63 1
                attack 5 63 5
                /land create crypt DUNGEON
                as Bob
                break 2 64 0
                op Bob
                break 2 64 0
                as Carol
                gamemode creative
                break -2 64 0
                gamemode survival
                break 0 64 2
                break 25 64 0
                block 2 64 0
                block -2 64 0
                block 0 64 2
                block 25 64 0
                quit
                """);
        // No line may appear between Bob's second break and the next command, so as an op he
        // breaks without any refusal.
        assertTrue(out.contains("> break 2 64 0\n[Bob actionbar] You cannot modify this block – it belongs to someone else.\n"
                + "> op Bob\n> break 2 64 0\n> as Carol"), out);
        assertTrue(out.contains("> break 25 64 0\n[Carol actionbar] You cannot modify this block.\n"), out);
        assertTrue(out.endsWith("""
                > block 2 64 0
                [block] minecraft:air
                > block -2 64 0
                [block] minecraft:air
                > block 0 64 2
                [block] minecraft:air
                > block 25 64 0
                [block] minecraft:stone
                > quit
                """), out);
    }
}
