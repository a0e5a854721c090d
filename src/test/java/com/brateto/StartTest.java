/*
 * Starts the game twice in one temporary directory to check start-up effects. The first run must
 * show the tab list level tag and write a 64 by 64 server-icon.png, and a second start must leave
 * an icon already present untouched. A separate run checks that a mob zone pointing at a dungeon
 * section that does not exist is dropped from its config file at start.
 */
package com.brateto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void entrypointsAndMixinsRunAndTheIconIsWrittenOnce(@TempDir Path game) throws Exception {
        String out = GameConsoleRun.run(game, "join Alice\ntablist\nquit\n");
        assertTrue(out.contains("[tablist] Alice [Lv.0]"), out);
        BufferedImage icon = ImageIO.read(game.resolve("server-icon.png").toFile());
        assertEquals(64, icon.getWidth());
        assertEquals(64, icon.getHeight());

        // Three bytes that are not an image, so any rewrite on the next start would show up as
        // different file content.
        byte[] own = new byte[] {1, 2, 3};
        Files.write(game.resolve("server-icon.png"), own);
        GameConsoleRun.run(game, "quit\n");
        assertArrayEquals(own, Files.readAllBytes(game.resolve("server-icon.png")));
    }

    @Test
    void orphanedDungeonDataIsRemovedAtStart(@TempDir Path game) throws Exception {
        Path zones = game.resolve("config/brateto/mob_spawn_zones.json");
        Files.createDirectories(zones.getParent());
        Files.writeString(zones, """
                [{"id": "00000000-0000-0000-0000-00000000000a",
                  "dungeonSectionId": "00000000-0000-0000-0000-00000000000d",
                  "name": "gate", "triggerPos": {"x": 0, "y": 64, "z": 0}, "triggerRadius": 3.0,
                  "mobs": [{"entityTypeId": "minecraft:zombie", "x": 0, "y": 64, "z": 0, "count": 1}]}]
                """);
        // Only quitting is needed, since the cleanup runs during start.
        String out = GameConsoleRun.run(game, "quit\n");
        assertTrue(out.contains("Removed orphaned data for missing dungeon 00000000-0000-0000-0000-00000000000d: 1 mob zone(s)"), out);
        assertFalse(Files.readString(zones).contains("gate"));
    }
}
