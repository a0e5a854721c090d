/*
 * Server-wide, persisted queue of coin piles waiting to reappear. Collected piles call
 * scheduleRespawn, and each call to tick counts every entry down by one. An entry at zero is
 * spawned into the level whose id string matches its dimension, and its delay and amount range
 * carry over to the new pile. The whole list is encoded through CODEC under the TYPE id, and
 * method_80 is called after every change to pending.
 */
package com.brateto.coins.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.brateto.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

public class CoinRespawnManager extends class_18 {

    /**
     * One queued pile: ticksRemaining counts down to the spawn, while respawnDelayTicks,
     * respawnMin and respawnMax are copied onto the spawned pile.
     */
    record RespawnEntry(String dimension, double x, double y, double z, int amount, int ticksRemaining, int respawnDelayTicks, int respawnMin, int respawnMax) {
        /**
         * respawnMin and respawnMax are optional and decode as 0 when absent, which makes
         * spawnPile use the fixed amount.
         */
        static final Codec<RespawnEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dimension").forGetter(RespawnEntry::dimension),
                Codec.DOUBLE.fieldOf("x").forGetter(RespawnEntry::x),
                Codec.DOUBLE.fieldOf("y").forGetter(RespawnEntry::y),
                Codec.DOUBLE.fieldOf("z").forGetter(RespawnEntry::z),
                Codec.INT.fieldOf("amount").forGetter(RespawnEntry::amount),
                Codec.INT.fieldOf("ticks").forGetter(RespawnEntry::ticksRemaining),
                Codec.INT.fieldOf("respawnDelay").forGetter(RespawnEntry::respawnDelayTicks),
                Codec.INT.optionalFieldOf("respawnMin", 0).forGetter(RespawnEntry::respawnMin),
                Codec.INT.optionalFieldOf("respawnMax", 0).forGetter(RespawnEntry::respawnMax)
        ).apply(i, RespawnEntry::new));
    }

    /**
     * Decoding copies the list into a mutable ArrayList through the private constructor; encoding
     * takes an immutable copy of pending.
     */
    static final Codec<CoinRespawnManager> CODEC =
            RespawnEntry.CODEC.listOf().xmap(CoinRespawnManager::new, m -> List.copyOf(m.pending));

    public static final class_10741<CoinRespawnManager> TYPE = new class_10741<>(
            "brateto_coin_respawns",
            CoinRespawnManager::new,
            CODEC,
            class_4284.field_45077
    );

    private final List<RespawnEntry> pending;

    private CoinRespawnManager() {
        this.pending = new ArrayList<>();
    }

    private CoinRespawnManager(List<RespawnEntry> entries) {
        this.pending = new ArrayList<>(entries);
    }

    /**
     * Fetched from the storage reached through server.method_30002(). Piles of every dimension
     * share this one list and are told apart by their dimension string.
     */
    public static CoinRespawnManager getOrCreate(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE);
    }

    /**
     * With respawnDelayTicks and the range left at 0, the pile spawned from this entry is not
     * queued again when collected.
     */
    public void scheduleRespawn(class_3218 level, double x, double y, double z, int amount, int delayTicks) {
        // Dungeon piles come back only when their dungeon empties, so this pile gets no delay of its own.
        pending.add(new RespawnEntry(level.method_27983().method_29177().toString(), x, y, z, amount, delayTicks, 0, 0, 0));
        method_80();
    }

    public void scheduleRespawn(class_3218 level, double x, double y, double z, int amount, int delayTicks, int respawnMin, int respawnMax) {
        // The same delayTicks starts the first countdown and is stored as the pile's own delay for
        // later cycles.
        pending.add(new RespawnEntry(level.method_27983().method_29177().toString(), x, y, z, amount, delayTicks, delayTicks, respawnMin, respawnMax));
        method_80();
    }

    public void tick(MinecraftServer server) {
        if (pending.isEmpty()) return;

        // Iterating a copy lets spawnPile re-add an entry to pending during the loop. That retry
        // lands in the fresh list and waits for the next call.
        List<RespawnEntry> snapshot = new ArrayList<>(pending);
        pending.clear();

        for (RespawnEntry entry : snapshot) {
            // An entry spawns on the call after it reaches 0, so a delay of 100 spawns on the
            // 101st call.
            if (entry.ticksRemaining() <= 0) {
                spawnPile(server, entry);
            } else {
                pending.add(new RespawnEntry(entry.dimension(), entry.x(), entry.y(), entry.z(),
                        entry.amount(), entry.ticksRemaining() - 1, entry.respawnDelayTicks(), entry.respawnMin(), entry.respawnMax()));
            }
        }

        method_80();
    }

    private void spawnPile(MinecraftServer server, RespawnEntry entry) {
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(entry.dimension())) {
                int amount = entry.amount();
                if (entry.respawnMin() > 0 && entry.respawnMax() >= entry.respawnMin()) {
                    // The bound is max + 1 because nextInt excludes it, so min 5 and max 8 yield 5
                    // to 8 inclusive.
                    amount = ThreadLocalRandom.current().nextInt(entry.respawnMin(), entry.respawnMax() + 1);
                }
                CoinPileEntity entity = ModEntities.spawnCoinPileEntity(level, entry.x(), entry.y(), entry.z(), amount);
                entity.setRespawnDelayTicks(entry.respawnDelayTicks());
                entity.setRespawnRange(entry.respawnMin(), entry.respawnMax());
                // The spawned pile keeps the same delay and range, so one with a delay respawns
                // again when collected.
                level.method_8649(entity);
                // Returning here skips the retry below, which runs only when no level's id
                // matched.
                return;
            }
        }
        // Dimension not loaded yet — try again in 5 seconds
        pending.add(new RespawnEntry(entry.dimension(), entry.x(), entry.y(), entry.z(),
                entry.amount(), 100, entry.respawnDelayTicks(), entry.respawnMin(), entry.respawnMax()));
    }
}
