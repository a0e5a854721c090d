/*
 * Checks ore replenishment in a mine section owned by Bob. Breaking ore leaves a placeholder block
 * that turns back into the ore after that ore's tick count, and the count carries across a
 * restart. Ore outside the mine is simply broken, and stone in the mine is not affected. The
 * remaining job is read back from world/data/brateto_mine_replenish.json.
 */
package com.brateto.mine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brateto.GameConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MineJobTest {

    @Test
    void oreInBobsMineTurnsToItsPlaceholderAndComesBackAfterItsTicksAcrossARestart(@TempDir Path game) throws Exception {
        // The Pit mine covers 0..10 and Y 63..70 and is given to Bob. He breaks the three mine
        // blocks in adventure mode, then switches to survival to break the coal at 20 64 20
        // outside the mine.
        String out = GameConsoleRun.run(game, """
                join Alice
                join Bob
                op Alice
                gamemode creative
                /land select
                use 0 63 0
                attack 10 70 10
                /land create Pit mine
                /land transfer Pit Bob
                set 2 64 2 coal_ore
                set 3 64 2 deepslate_iron_ore
                set 4 64 2 stone
                set 20 64 20 coal_ore
                as Bob
                gamemode adventure
                break 2 64 2
                break 3 64 2
                break 4 64 2
                block 2 64 2
                block 3 64 2
                block 4 64 2
                gamemode survival
                break 20 64 20
                tick 100
                restart
                block 2 64 2
                tick 23900
                block 2 64 2
                tick
                block 2 64 2
                block 3 64 2
                block 20 64 20
                quit
                """);
        // Keeps only the "[block]" results, in script order, with the prefix removed.
        List<String> blocks = out.lines().filter(l -> l.startsWith("[block] ")).map(l -> l.substring(8)).toList();
        // Coal becomes cobblestone and deepslate iron becomes cobbled_deepslate, while stone stays
        // stone. The coal is still cobblestone after 100 + 23900 = 24000 ticks across the restart
        // and is back one tick later. The iron is still waiting, and the outside ore is air.
        assertEquals(List.of("minecraft:cobblestone", "minecraft:cobbled_deepslate", "minecraft:stone",
                "minecraft:cobblestone", "minecraft:cobblestone", "minecraft:coal_ore",
                "minecraft:cobbled_deepslate", "minecraft:air"), blocks, out);
        // only the iron ore's job (36000 ticks) is left pending; the ore outside the mine got none
        String saved = Files.readString(game.resolve("world/data/brateto_mine_replenish.json"));
        // Pulls the value from every oreBlockId line; only the iron ore's entry should remain.
        assertEquals(List.of("minecraft:deepslate_iron_ore"), saved.lines().filter(l -> l.contains("oreBlockId"))
                .map(l -> l.replaceAll(".*: \"|\",?", "")).toList(), saved);
    }
}
