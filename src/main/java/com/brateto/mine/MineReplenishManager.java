/*
 * Holds a saved list of pending ore restores, each with its dimension id, position, ore key and a
 * countdown. schedule adds a job when an ore is broken in a mine section, first dropping any job
 * already at that position. tick lowers every countdown by one and, once a job reaches zero, puts
 * the ore back only if its placeholder is still there. One instance is loaded from the storage of
 * the level returned by method_30002, so jobs from every dimension share one list and are told
 * apart by dim.
 */
package com.brateto.mine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Persists pending ore-replenishment jobs using Minecraft's SavedData system.
 */
public class MineReplenishManager extends class_18 {

    // ── Persistent entry ────────────────────────────────────────────────────

    record ReplenishEntry(
            String dim,
            int x, int y, int z,
            String oreBlockId,
            int ticksRemaining,
            int totalTicks) {

        /**
         * The saved key "ticks" differs from the component name ticksRemaining; renaming any key
         * makes jobs already on disk unreadable.
         */
        static final Codec<ReplenishEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dim").forGetter(ReplenishEntry::dim),
                Codec.INT.fieldOf("x").forGetter(ReplenishEntry::x),
                Codec.INT.fieldOf("y").forGetter(ReplenishEntry::y),
                Codec.INT.fieldOf("z").forGetter(ReplenishEntry::z),
                Codec.STRING.fieldOf("oreBlockId").forGetter(ReplenishEntry::oreBlockId),
                Codec.INT.fieldOf("ticks").forGetter(ReplenishEntry::ticksRemaining),
                Codec.INT.fieldOf("totalTicks").forGetter(ReplenishEntry::totalTicks)
        ).apply(i, ReplenishEntry::new));
    }

    // ── Codec / Type ────────────────────────────────────────────────────────

    static final Codec<MineReplenishManager> CODEC =
            ReplenishEntry.CODEC.listOf()
                    .xmap(MineReplenishManager::new,
                            m -> List.copyOf(m.pending));

    /**
     * The string is the storage name the list is saved under; the no-argument constructor makes an
     * empty list when nothing is saved yet, and CODEC reads an existing one.
     */
    public static final class_10741<MineReplenishManager> TYPE =
            new class_10741<>(
                    "brateto_mine_replenish",
                    MineReplenishManager::new,
                    CODEC,
                    class_4284.field_45077);

    // ── State ───────────────────────────────────────────────────────────────

    private final List<ReplenishEntry> pending;

    private MineReplenishManager() {
        this.pending = new ArrayList<>();
    }

    /**
     * The decoded entries are copied into an ArrayList because schedule and tick both add to and
     * remove from pending.
     */
    private MineReplenishManager(List<ReplenishEntry> entries) {
        this.pending = new ArrayList<>(entries);
    }

    // ── Data access ─────────────────────────────────────────────────────────

    public static MineReplenishManager getOrCreate(MinecraftServer server) {
        // Always reads the same level's storage, whatever dimension the break happened in, so
        // callers in any dimension get the one shared instance.
        return server.method_30002()
                .method_17983()
                .method_17924(TYPE);
    }

    // ── Logic ───────────────────────────────────────────────────────────────

    /** Schedule replenishment starting from the ore block's configured ticks. */
    public void schedule(class_3218 level, class_2338 pos, class_2248 originalBlock) {
        // Null when the block is not a registered ore, and then nothing is queued.
        MineOreRegistry.OreEntry ore = MineOreRegistry.get(originalBlock);
        if (ore == null) return;
        String dim = level.method_27983().method_29177().toString();
        // Both ticksRemaining and totalTicks start at this value, and only ticksRemaining changes
        // afterwards.
        int ticks = ore.replenishTicks();
        // Remove any existing entry for this position
        pending.removeIf(e -> e.dim().equals(dim)
                && e.x() == pos.method_10263() && e.y() == pos.method_10264() && e.z() == pos.method_10260());
        // With the removal above, each position has at most one job, so breaking the same spot
        // again restarts the countdown instead of adding a second restore.
        pending.add(new ReplenishEntry(
                dim, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                MineOreRegistry.keyOf(originalBlock),
                ticks, ticks));
        method_80();
    }

    /** Advances every pending entry by one tick and replenishes those that are due. */
    public void tick(MinecraftServer server) {
        // Returning here skips method_80 on ticks with nothing queued.
        if (pending.isEmpty()) return;

        // tryReplenish may add a job back to pending, so the loop runs over a copy and pending
        // starts empty; looping over pending itself while adding to it would throw
        // ConcurrentModificationException.
        List<ReplenishEntry> snapshot = new ArrayList<>(pending);
        pending.clear();

        for (ReplenishEntry e : snapshot) {
            // A job runs on the call after its count reaches zero: starting at 24_000, it takes
            // 24_000 calls to reach 0, and call 24_001 restores it.
            if (e.ticksRemaining() <= 0) {
                tryReplenish(server, e);
            } else {
                // Entries are immutable records, so a new one with the count lowered by one
                // replaces the old.
                pending.add(new ReplenishEntry(
                        e.dim(), e.x(), e.y(), e.z(),
                        e.oreBlockId(),
                        e.ticksRemaining() - 1,
                        e.totalTicks()));
            }
        }
        method_80();
    }

    /**
     * Finds the level whose dimension id equals the job's; if none matches, the job is queued
     * again with a count of 100 and its totalTicks kept.
     */
    private void tryReplenish(MinecraftServer server, ReplenishEntry e) {
        for (class_3218 level : server.method_3738()) {
            if (!level.method_27983().method_29177().toString().equals(e.dim())) continue;

            // A key that no longer resolves to a registered ore drops the job for good, because
            // returning here skips the re-add.
            class_2248 ore = MineOreRegistry.getByKey(e.oreBlockId());
            if (ore == class_2246.field_10124) return;

            MineOreRegistry.OreEntry oreEntry = MineOreRegistry.get(ore);
            if (oreEntry == null) return;

            class_2338 pos = new class_2338(e.x(), e.y(), e.z());
            class_2248 current = level.method_8320(pos).method_26204();

            // Restores only over the placeholder, so a block placed there in the meantime is left
            // in place; where the placeholder is field_10124, the spot must still hold that block.
            if (current == oreEntry.placeholder()) {
                level.method_8652(pos, ore.method_9564(), 3);
            }
            // Anything other than the placeholder there: drop the entry from the queue
            return;
        }
        // World not found — re-add with short wait
        pending.add(new ReplenishEntry(e.dim(), e.x(), e.y(), e.z(),
                e.oreBlockId(), 100, e.totalTicks()));
    }
}
