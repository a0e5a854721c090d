/*
 * Keeps a fixed table, filled once when the class loads, that gives each registered ore block a
 * replenish delay in ticks and a placeholder block to leave in its place. A second map goes from
 * registry key string back to block, so that MineReplenishManager can store an ore as text with
 * keyOf and turn it back into a block with getByKey. The reverse map is built only after every reg
 * call has run, so it holds exactly the ores that have a registry id.
 */
package com.brateto.mine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Static registry of mineable ore blocks and their placeholder replacements.
 */
public class MineOreRegistry {

    /**
     * replenishTicks is the countdown MineReplenishManager starts from, lowered once per tick
     * call; placeholder is the block set where the ore was broken and is what the restore later
     * checks for.
     */
    public record OreEntry(int replenishTicks, class_2248 placeholder) {}

    /**
     * Keyed by block identity, so registering the same ore twice keeps only the last entry.
     */
    private static final Map<class_2248, OreEntry> ORES = new HashMap<>();
    private static final Map<String, class_2248> BY_KEY = new HashMap<>();

    static {
        // Several ores share a placeholder, so the placeholder alone cannot tell which ore to
        // restore; MineReplenishManager records the ore key for that reason.
        reg(class_2246.field_10418,  24_000, class_2246.field_10445);
        reg(class_2246.field_29219,  24_000, class_2246.field_29031);
        reg(class_2246.field_27120,  24_000, class_2246.field_10445);
        reg(class_2246.field_29221,  24_000, class_2246.field_29031);
        reg(class_2246.field_10080,  30_000, class_2246.field_10445);
        reg(class_2246.field_29030,  30_000, class_2246.field_29031);
        reg(class_2246.field_10090,  30_000, class_2246.field_10445);
        reg(class_2246.field_29028,  30_000, class_2246.field_29031);
        reg(class_2246.field_10212,  36_000, class_2246.field_10445);
        reg(class_2246.field_29027,  36_000, class_2246.field_29031);
        reg(class_2246.field_10571,  42_000, class_2246.field_10445);
        reg(class_2246.field_29026,  42_000, class_2246.field_29031);
        reg(class_2246.field_23077,  30_000, class_2246.field_10515);
        reg(class_2246.field_10213,  18_000, class_2246.field_10515);
        reg(class_2246.field_10442,  60_000, class_2246.field_10445);
        reg(class_2246.field_29029,  60_000, class_2246.field_29031);
        reg(class_2246.field_10013,  72_000, class_2246.field_10445);
        reg(class_2246.field_29220,  72_000, class_2246.field_29031);
        reg(class_2246.field_22109, 108_000, class_2246.field_10515);
        reg(class_2246.field_10428,   6_000, class_2246.field_10124);

        // Build reverse lookup
        for (Map.Entry<class_2248, OreEntry> e : ORES.entrySet()) {
            // A block with no registry id gets no reverse entry and cannot be restored from a
            // saved key.
            class_2960 rl = class_7923.field_41175.method_10221(e.getKey());
            if (rl != null) BY_KEY.put(rl.toString(), e.getKey());
        }
    }

    /**
     * Only called from the static block; an ore added any later would be missing from BY_KEY.
     */
    private static void reg(class_2248 ore, int ticks, class_2248 placeholder) {
        ORES.put(ore, new OreEntry(ticks, placeholder));
    }

    public static boolean isOre(class_2248 block)    { return ORES.containsKey(block); }
    /**
     * Returns null for any block that isOre rejects, so callers must check isOre first or test for
     * null.
     */
    public static OreEntry get(class_2248 block)      { return ORES.get(block); }
    /**
     * Works for any block, not only registered ores, and falls back to "minecraft:air" when the
     * block has no id.
     */
    public static String keyOf(class_2248 block)      {
        class_2960 rl = class_7923.field_41175.method_10221(block);
        return rl != null ? rl.toString() : "minecraft:air";
    }
    /**
     * Unknown keys, and keys of blocks that are not registered ores, yield the default block;
     * tryReplenish treats that result as a job it should drop.
     */
    public static class_2248 getByKey(String key)    {
        return BY_KEY.getOrDefault(key, class_2246.field_10124);
    }
}
