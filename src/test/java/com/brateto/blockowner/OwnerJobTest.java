/*
 * Checks block claiming through /owner across restarts and a damaged owners file. Alice claims a
 * placed stone and a chest. Bob is then refused breaking and, in adventure mode, opening. The
 * claims must still hold after an in-process restart and after a fresh start on the same
 * directory, read back from config/blockowner_owners.json.
 */
package com.brateto.blockowner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brateto.GameConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OwnerJobTest {

    @Test
    void claimedBlocksAndContainersAreRefusedToOthersAndKeptAcrossRestart(@TempDir Path game) throws Exception {
        String out = GameConsoleRun.run(game, """
                join Alice
                join Bob
                op Alice
                gamemode creative
                hold stone
                use 2 63 0
                look 2 64 0
                /owner
                look 0 70 6
                /owner
                set 0 64 2 chest
                look 0 64 2
                /owner
                as Bob
                break 2 64 0
                block 2 64 0
                gamemode adventure
                use 0 64 2
                gamemode survival
                use 0 64 2
                restart
                join Alice
                join Bob
                as Bob
                break 2 64 0
                as Alice
                break 2 64 0
                block 2 64 0
                quit
                """);
        String refused = "[Bob actionbar] You cannot modify this block – it belongs to someone else.";
        assertTrue(out.contains("[Alice] You now own the block at 2,64,0\n"), out);
        // The look target at 0 70 6 is expected to be out of claiming reach, so no claim is made
        // there.
        assertTrue(out.contains("[Alice error] Look at a block within 5 blocks to claim it."), out);
        assertTrue(out.contains("[Alice] You now own the block at 0,64,2\n"), out);
        assertTrue(out.contains("> break 2 64 0\n" + refused + "\n> block 2 64 0\n[block] minecraft:stone\n"), out);
        // In adventure mode the container check refuses Bob, while the survival attempt that
        // follows opens the chest, as the next assert expects.
        assertTrue(out.contains("> use 0 64 2\n[Bob actionbar] You cannot open containers in areas you don't own.\n"
                + "> gamemode survival\n"), out);
        assertTrue(out.contains("> use 0 64 2\n[container] chest at 0 64 2 opened by Bob\n"), out);
        // Only the text after the restart echo is searched, so refusals printed before the restart
        // cannot satisfy these checks; Alice, the owner, can still break the stone.
        String after = out.substring(out.indexOf("> restart"));
        assertTrue(after.contains(refused), after);
        assertTrue(after.endsWith("> block 2 64 0\n[block] minecraft:air\n> quit\n"), after);
        assertTrue(Files.readString(game.resolve("config/blockowner_owners.json")).contains("minecraft:overworld]:0,64,2"));
        // The chest spot is turned into stone with the console set command; breaking it is still
        // refused, so the saved claim follows the position, not the block.
        String nextStart = GameConsoleRun.run(game, "join Bob\nset 0 64 2 stone\nbreak 0 64 2\nquit\n");
        assertTrue(nextStart.contains("> break 0 64 2\n" + refused), nextStart);
    }

    @Test
    void anUnreadableOwnersFileIsKeptAsideAndTheStartGoesOn(@TempDir Path game) throws Exception {
        // This content is expected to be rejected at start: it must be moved verbatim to a
        // .unreadable copy, while claiming still works and a new file is written.
        String unreadable = "{\"ResourceKey[minecraft:dimension / minecraft:overworld]:1,64,1\": \"Alice\"}";
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/blockowner_owners.json"), unreadable);
        String out = GameConsoleRun.run(game, "join Alice\nop Alice\ngamemode creative\nset 2 64 0 stone\nlook 2 64 0\n/owner\nquit\n");
        assertTrue(out.contains("[Alice] You now own the block at 2,64,0\n"), out);
        assertEquals(unreadable, Files.readString(game.resolve("config/blockowner_owners.json.unreadable")));
        assertTrue(Files.readString(game.resolve("config/blockowner_owners.json")).contains(":2,64,0"));
    }
}
