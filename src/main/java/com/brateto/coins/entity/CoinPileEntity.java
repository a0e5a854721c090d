/*
 * Coin pile entity that pays its coin amount to a nearby player once, then plays a ten-tick
 * collect animation before removing itself. This work is done in the tick method, and only when
 * method_8608 reports false. The amount and the remaining animation ticks live in synced data,
 * which CoinPileRenderer reads. The spawn point, respawn delay and min/max range are plain fields
 * saved with the entity. When the animation ends and the delay is positive, the pile hands these
 * values to CoinRespawnManager, which spawns a replacement later.
 */
package com.brateto.coins.entity;

import com.brateto.ModSounds;
import com.brateto.coins.model.CoinManager;
import com.brateto.coins.sync.CoinSyncHelper;

import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class CoinPileEntity extends class_1297 {

    /**
     * Synced amount with a default of 1 set in method_5693; setCoinAmount never stores less than
     * 1.
     */
    private static final class_2940<Integer> COIN_AMOUNT = class_2945.method_12791(CoinPileEntity.class, class_2943.field_13327);
    /**
     * Remaining collect-animation ticks: 0 means idle and open to pickup, while any positive value
     * means already paid out and counting down to removal.
     */
    private static final class_2940<Integer> COLLECT_TICKS = class_2945.method_12791(CoinPileEntity.class, class_2943.field_13327);
    private static final double PICKUP_RADIUS = 0.75;
    public static final int COLLECT_DURATION = 10;
    /**
     * Over the ten animation ticks the pile climbs 10 × 0.04 = 0.4 blocks.
     */
    private static final float RISE_PER_TICK = 0.04F;

    /**
     * Zero or less means the pile is not queued again after collection; spawnPile sets it, and
     * method_5749 reads it back from saved data.
     */
    private int respawnDelayTicks = 0;
    /**
     * Where the replacement appears; method_5749 falls back to the current position when the saved
     * keys are absent.
     */
    private double spawnX, spawnY, spawnZ;
    /**
     * Passed through to CoinRespawnManager, which picks a random amount in [min, max] only when
     * min is above 0 and max is at least min.
     */
    private int respawnMin = 0;
    private int respawnMax = 0;

    public CoinPileEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        method_5875(true);
        field_5960 = true;
    }

    public int getRespawnDelayTicks() { return respawnDelayTicks; }
    public void setRespawnDelayTicks(int ticks) { this.respawnDelayTicks = ticks; }
    public void setSpawn(double x, double y, double z) { this.spawnX = x; this.spawnY = y; this.spawnZ = z; }
    public void setRespawnRange(int min, int max) { this.respawnMin = min; this.respawnMax = max; }
    public int getRespawnMin() { return respawnMin; }
    public int getRespawnMax() { return respawnMax; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(COIN_AMOUNT, 1);
        builder.method_56912(COLLECT_TICKS, 0);
    }

    public int getCoinAmount() {
        return this.field_6011.method_12789(COIN_AMOUNT);
    }

    public void setCoinAmount(int amount) {
        // Clamps to at least 1, so 0 or a negative amount stores 1.
        this.field_6011.method_12778(COIN_AMOUNT, Math.max(1, amount));
    }

    public int getCollectTicks() {
        return this.field_6011.method_12789(COLLECT_TICKS);
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Returns false for every damage source and amount without changing any state.
        return false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Returns when method_8608 reports true; everything below treats the level as a
        // class_3218.
        if (method_73183().method_8608()) return;

        class_3218 serverLevel = (class_3218) method_73183();
        int collectTimer = getCollectTicks();

        // A positive timer means the pile was already paid out. This branch only animates and
        // counts down, then returns before the pickup search, so no second payout can happen.
        if (collectTimer > 0) {
            method_5814(method_23317(), method_23318() + RISE_PER_TICK, method_23321());
            serverLevel.method_65096(class_2398.field_11205, method_23317(), method_23318(), method_23321(), 2,
                    0.1, 0.05, 0.1, 0.08);

            int next = collectTimer - 1;
            this.field_6011.method_12778(COLLECT_TICKS, next);

            // With COLLECT_DURATION at 10 this is reached on the tenth tick after pickup (10 → 9 …
            // 1 → 0). The respawn uses the stored spawn point, not the risen position.
            if (next == 0) {
                if (respawnDelayTicks > 0) {
                    CoinRespawnManager.getOrCreate(serverLevel.method_8503())
                            .scheduleRespawn(serverLevel, spawnX, spawnY, spawnZ, getCoinAmount(), respawnDelayTicks, respawnMin, respawnMax);
                }
                this.method_31472();
            }
            return;
        }

        // Auto-pickup: only when not already animating
        List<class_3222> nearby = serverLevel.method_8390(class_3222.class,
                method_5829().method_1014(PICKUP_RADIUS), p -> !p.method_7325());

        // Only the first player in the list is paid, even when several are in range. The amount is
        // credited and the new balance synced before the animation starts.
        if (!nearby.isEmpty()) {
            class_3222 player = nearby.getFirst();
            CoinManager coins = CoinManager.getOrCreate(serverLevel.method_8503());
            coins.addCoins(player.method_5667(), getCoinAmount());
            CoinSyncHelper.syncToPlayer(serverLevel.method_8503(), player.method_5667(), coins.getBalance(player.method_5667()));

            // The particle count grows with the amount but is capped: 3 coins give 8 particles,
            // and any amount from 20 up gives 25.
            int burst = Math.min(getCoinAmount(), 20) + 5;
            serverLevel.method_65096(class_2398.field_11205,
                    method_23317(), method_23318() + 0.1, method_23321(), burst,
                    0.2, 0.15, 0.2, 0.25);

            serverLevel.method_8396(null, method_24515(), ModSounds.COIN_PILE_PICKUP, class_3419.field_15248, 0.8f, 1.0f);
            // Starting the timer here sends the next tick into the animation branch, so the pile
            // is collected only once.
            this.field_6011.method_12778(COLLECT_TICKS, COLLECT_DURATION);
        }
    }

    @Override
    protected void method_5749(class_11368 input) {
        // The amount passes through setCoinAmount, so a saved value below 1 loads as 1.
        setCoinAmount(input.method_71424("CoinAmount", 1));
        respawnDelayTicks = input.method_71424("RespawnDelay", 0);
        spawnX = input.method_71422("SpawnX", method_23317());
        spawnY = input.method_71422("SpawnY", method_23318());
        spawnZ = input.method_71422("SpawnZ", method_23321());
        respawnMin = input.method_71424("RespawnMin", 0);
        respawnMax = input.method_71424("RespawnMax", 0);
        // A pile saved during its collect animation is already paid out and finishes it.
        this.field_6011.method_12778(COLLECT_TICKS, input.method_71424("CollectTicks", 0));
    }

    @Override
    protected void method_5652(class_11372 output) {
        // Keys match those read in method_5749, with spawn coordinates stored as doubles and the
        // rest as ints.
        output.method_71465("CoinAmount", getCoinAmount());
        output.method_71465("RespawnDelay", respawnDelayTicks);
        output.method_71463("SpawnX", spawnX);
        output.method_71463("SpawnY", spawnY);
        output.method_71463("SpawnZ", spawnZ);
        output.method_71465("RespawnMin", respawnMin);
        output.method_71465("RespawnMax", respawnMax);
        output.method_71465("CollectTicks", getCollectTicks());
    }
}
