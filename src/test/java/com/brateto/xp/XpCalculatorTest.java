/*
 * Checks that a level costs 1000 per level as a long, so the largest int level cannot overflow.
 * Also checks that the XP still needed is the next level's cost minus what is held.
 */
package com.brateto.xp;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XpCalculatorTest {

    @Test
    void levelCostGrowsLinearlyWithoutIntOverflow() {
        assertEquals(3000, XpCalculator.xpForLevel(3));
        assertEquals(Integer.MAX_VALUE * 1000L, XpCalculator.xpForLevel(Integer.MAX_VALUE));
    }

    @Test
    void remainingXpIsTheNextLevelsCostMinusWhatIsHeld() {
        assertEquals(2000, XpCalculator.xpToNextLevel(1, 0));
        assertEquals(500, XpCalculator.xpToNextLevel(2, 2500));
    }
}
