/*
 * Tests the reward manager's bar handling against a world instance backed by a temporary
 * directory. Unlocking a list of positions turns each one to air, whatever block stood there.
 * Locking then places iron bars whose connection flags depend on the neighbours present when each
 * bar is placed.
 */
package com.brateto.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PuzzleRewardManagerTest {

    /**
     * All five suppliers return null, because this test only calls unlockBars and lockBars, which
     * take the world and the positions as arguments.
     */
    final PuzzleRewardManager manager = new PuzzleRewardManager(() -> null, () -> null, () -> null, () -> null, () -> null);

    @Test
    void unlockClearsWhateverStandsThereAndLockConnectsBarsToTheirSolidOrBarNeighbours(@TempDir Path dir) {
        class_3218 world = new class_3218(null, class_1937.field_25179, dir);
        class_2338 a = new class_2338(0, 64, 0), b = new class_2338(1, 64, 0);
        world.method_8501(a, class_2246.field_10576.method_9564());
        world.method_8501(b, class_2246.field_10445.method_9564());
        world.method_8501(new class_2338(0, 64, 1), class_2246.field_10445.method_9564());

        // Both positions are cleared even though they held different blocks before.
        manager.unlockBars(world, List.of(a, b));
        assertEquals("minecraft:air", world.method_8320(a).toString());
        assertEquals("minecraft:air", world.method_8320(b).toString());

        manager.lockBars(world, List.of(a, b));
        // a: cobblestone to the south, b (placed after it) not yet; b: the bar a to the west
        assertEquals("minecraft:iron_bars[north=false,south=true,west=false,east=false]", world.method_8320(a).toString());
        // b sees a, already a bar, to its west. The block at (0,64,1) lies south of a, while b's
        // south neighbour is (1,64,1).
        assertEquals("minecraft:iron_bars[north=false,south=false,west=true,east=false]", world.method_8320(b).toString());
    }
}
