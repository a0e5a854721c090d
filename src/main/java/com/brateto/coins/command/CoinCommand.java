/*
 * Registers a /coins command tree and runs each branch against the per-server CoinManager ledger:
 * reading, moving, granting and removing balances, and turning a balance into a CoinPileEntity
 * pile or spawning a pile from nothing. Every branch that changes a balance then pushes the new
 * value to the affected player through CoinSyncHelper.syncToPlayer. The spawning branches all use
 * getLookTarget to choose a point up to five units along the caller's view, and spawn and spawn
 * random cap pile size at MAX_COINS_IN_PILE. Handlers return 0 after reporting an error and 1 on
 * success, except balance, which returns the balance itself.
 */
package com.brateto.coins.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brateto.ModEntities;
import com.brateto.coins.entity.CoinPileEntity;
import com.brateto.coins.model.CoinConfig;
import com.brateto.coins.model.CoinManager;
import com.brateto.coins.sync.CoinSyncHelper;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static members, and register must be called with the dispatcher before any of the
 * private handlers can run.
 */
public class CoinCommand {

    /**
     * Caps only the spawn and spawn random branches; drop is limited only by Integer.MAX_VALUE, so
     * a dropped pile can be far larger than this.
     */
    private static final int MAX_COINS_IN_PILE = 40;

    /**
     * Builds the whole tree in one call. The admin predicate (method_44023 non-null, method_68878
     * true, and Permissions.check on brateto.coins.admin with fallback level 4) is copied onto
     * five nodes: balance with a player argument, give, take, spawn and clearrespawn, so changing
     * the rule means editing all five. The random literal sits under spawn and inherits its
     * predicate. Amount arguments have a minimum of 1, so parsing rejects zero and negatives
     * before any handler runs, which keeps drop's -1 sentinel out of reach of typed input.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The method_43737 predicate on the root guards every subcommand, so a source that fails
        // it can use none of them.
        dispatcher.register(
            class_2170.method_9247("coins")
                .requires(source -> source.method_43737())

                // /coins balance — own balance
                .then(class_2170.method_9247("balance")
                    .executes(ctx -> balance(ctx.getSource(), ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .requires(source -> source.method_44023() != null && source.method_44023().method_68878()
                            && Permissions.check(source, "brateto.coins.admin", 4))
                        .executes(ctx -> balance(ctx.getSource(),
                            class_2186.method_9315(ctx, "player")))
                    )
                )

                // /coins pay <player> <amount> — player command
                .then(class_2170.method_9247("pay")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                            .executes(ctx -> pay(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                LongArgumentType.getLong(ctx, "amount")))
                        )
                    )
                )

                // /coins give <player> <amount> — admin only
                .then(class_2170.method_9247("give")
                    .requires(source -> source.method_44023() != null && source.method_44023().method_68878()
                        && Permissions.check(source, "brateto.coins.admin", 4))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                            .executes(ctx -> give(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                LongArgumentType.getLong(ctx, "amount")))
                        )
                    )
                )

                // /coins take <player> <amount> — admin only
                .then(class_2170.method_9247("take")
                    .requires(source -> source.method_44023() != null && source.method_44023().method_68878()
                        && Permissions.check(source, "brateto.coins.admin", 4))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                            .executes(ctx -> take(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                LongArgumentType.getLong(ctx, "amount")))
                        )
                    )
                )

                // /coins spawn <amount> [delaySeconds] — spawn pile where you're looking, optional respawn delay
                .then(class_2170.method_9247("spawn")
                    .requires(source -> source.method_44023() != null && source.method_44023().method_68878()
                        && Permissions.check(source, "brateto.coins.admin", 4))
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes(ctx -> spawn(ctx.getSource(),
                            IntegerArgumentType.getInteger(ctx, "amount"),
                            CoinConfig.get().respawnDelaySeconds))
                        .then(class_2170.method_9244("delaySeconds", IntegerArgumentType.integer(0))
                            .executes(ctx -> spawn(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "amount"),
                                IntegerArgumentType.getInteger(ctx, "delaySeconds")))
                        )
                    )

                    // /coins spawn random <min> <max> [delaySeconds] — spawn pile with random amount and random respawns
                    .then(class_2170.method_9247("random")
                        .then(class_2170.method_9244("min", IntegerArgumentType.integer(1))
                            .then(class_2170.method_9244("max", IntegerArgumentType.integer(1))
                                .executes(ctx -> spawnRandom(ctx.getSource(),
                                    IntegerArgumentType.getInteger(ctx, "min"),
                                    IntegerArgumentType.getInteger(ctx, "max"),
                                    CoinConfig.get().respawnDelaySeconds))
                                .then(class_2170.method_9244("delaySeconds", IntegerArgumentType.integer(0))
                                    .executes(ctx -> spawnRandom(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "min"),
                                        IntegerArgumentType.getInteger(ctx, "max"),
                                        IntegerArgumentType.getInteger(ctx, "delaySeconds")))
                                )
                            )
                        )
                    )
                )

                // /coins clearrespawn — stop the nearest respawning pile from respawning
                .then(class_2170.method_9247("clearrespawn")
                    .requires(source -> source.method_44023() != null && source.method_44023().method_68878()
                        && Permissions.check(source, "brateto.coins.admin", 4))
                    .executes(ctx -> clearRespawn(ctx.getSource()))
                )

                // /coins drop all — drop all coins in front of player
                // /coins drop <amount> — drop specific amount
                .then(class_2170.method_9247("drop")
                    .then(class_2170.method_9247("all")
                        .executes(ctx -> drop(ctx.getSource(), -1))
                    )
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> drop(ctx.getSource(),
                            LongArgumentType.getLong(ctx, "amount")))
                    )
                )
        );
    }

    private static int balance(class_2168 source, class_3222 target) throws CommandSyntaxException {
        CoinManager manager = CoinManager.getOrCreate(source.method_9211());
        long bal = manager.getBalance(target.method_5667());
        // Self-view is decided by comparing ids, so an admin who names themselves gets the "Your
        // balance" wording.
        boolean isSelf = source.method_9207().method_5667().equals(target.method_5667());
        String msg = isSelf
            ? "Your balance: " + bal + " coins"
            : target.method_7334().name() + "'s balance: " + bal + " coins";
        source.method_9226(() -> class_2561.method_43470(msg), false);
        // The command result is the balance clamped to int. For example, 5,000,000,000 coins
        // returns 2,147,483,647, and an empty balance returns 0.
        return (int) Math.min(bal, Integer.MAX_VALUE);
    }

    /**
     * Moves coins from the caller to another player. The self check runs before any balance is
     * touched, and the sender is debited first, so the credit to the target only runs after
     * removeCoins succeeds.
     */
    private static int pay(class_2168 source, class_3222 target, long amount) throws CommandSyntaxException {
        class_3222 sender = source.method_9207();

        if (sender.method_5667().equals(target.method_5667())) {
            source.method_9213(class_2561.method_43470("You cannot pay yourself."));
            return 0;
        }

        MinecraftServer server = source.method_9211();
        CoinManager manager = CoinManager.getOrCreate(server);

        // A false result from removeCoins is reported as not enough coins. For example, a balance
        // of 30 with an amount of 50 stops here, before the target is credited.
        if (!manager.removeCoins(sender.method_5667(), amount)) {
            source.method_9213(class_2561.method_43470("You don't have enough coins."));
            return 0;
        }

        // Each side is synced with the balance read back from the manager after its own change,
        // not with a value computed here.
        CoinSyncHelper.syncToPlayer(server, sender.method_5667(), manager.getBalance(sender.method_5667()));

        manager.addCoins(target.method_5667(), amount);
        CoinSyncHelper.syncToPlayer(server, target.method_5667(), manager.getBalance(target.method_5667()));

        source.method_9226(() -> class_2561.method_43470("Paid " + amount + " coins to " + target.method_7334().name()), false);
        // Only the recipient gets a direct message, while the caller's confirmation goes through
        // the source.
        target.method_64398(class_2561.method_43470("You received " + amount + " coins from " + sender.method_7334().name()));
        return 1;
    }

    /**
     * Credits the target without checking anyone's balance, so the amount is created rather than
     * moved. Reaching this needs the admin predicate from register.
     */
    private static int give(class_2168 source, class_3222 target, long amount) {
        MinecraftServer server = source.method_9211();
        CoinManager manager = CoinManager.getOrCreate(server);
        manager.addCoins(target.method_5667(), amount);

        CoinSyncHelper.syncToPlayer(server, target.method_5667(), manager.getBalance(target.method_5667()));
        // Passes true here, as take, spawn and clearrespawn do, while the balance, pay and drop
        // replies pass false.
        source.method_9226(() -> class_2561.method_43470("Gave " + amount + " coins to " + target.method_7334().name()), true);
        target.method_64398(class_2561.method_43470("You received " + amount + " coins."));
        return 1;
    }

    /**
     * Mirrors give but fails when removeCoins refuses, naming the target in the error. Unlike
     * give, it sends the target no message.
     */
    private static int take(class_2168 source, class_3222 target, long amount) {
        MinecraftServer server = source.method_9211();
        CoinManager manager = CoinManager.getOrCreate(server);

        if (!manager.removeCoins(target.method_5667(), amount)) {
            source.method_9213(class_2561.method_43470(target.method_7334().name() + " doesn't have enough coins."));
            return 0;
        }

        CoinSyncHelper.syncToPlayer(server, target.method_5667(), manager.getBalance(target.method_5667()));
        source.method_9226(() -> class_2561.method_43470("Took " + amount + " coins from " + target.method_7334().name()), true);
        return 1;
    }

    /**
     * Turns part or all of the caller's balance into a pile at the look target. amount is -1 for
     * drop all and otherwise a typed value of at least 1.
     */
    private static int drop(class_2168 source, long amount) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        MinecraftServer server = source.method_9211();
        CoinManager manager = CoinManager.getOrCreate(server);

        // -1 means "all". A pile holds at most Integer.MAX_VALUE coins, so no more than that is
        // taken; the rest stays in the balance.
        long toDrop = Math.min((amount == -1) ? manager.getBalance(player.method_5667()) : amount, Integer.MAX_VALUE);
        // Only drop all with an empty balance reaches this, since typed amounts are at least 1.
        if (toDrop == 0) {
            source.method_9213(class_2561.method_43470("You have no coins to drop."));
            return 0;
        }

        // Coins leave the balance and are synced before the entity is created. For example, drop
        // 100 with a balance of 60 fails here and spawns nothing.
        if (!manager.removeCoins(player.method_5667(), toDrop)) {
            source.method_9213(class_2561.method_43470("You don't have enough coins."));
            return 0;
        }
        CoinSyncHelper.syncToPlayer(server, player.method_5667(), manager.getBalance(player.method_5667()));

        double[] pos = getLookTarget(player);

        // The int cast cannot wrap because toDrop is already clamped to Integer.MAX_VALUE. The
        // result of spawnCoinPileEntity is handed to method_8649 separately, as in the spawn
        // branches.
        CoinPileEntity entity = ModEntities.spawnCoinPileEntity(player.method_51469(), pos[0], pos[1], pos[2], (int) toDrop);
        player.method_51469().method_8649(entity);

        source.method_9226(() -> class_2561.method_43470("Dropped " + toDrop + " coins."), false);
        return 1;
    }

    /**
     * Creates a pile from nothing at the look target. Its delay comes from the argument or, when
     * that is omitted, from CoinConfig's respawnDelaySeconds.
     */
    private static int spawn(class_2168 source, int amount, int delaySeconds) throws CommandSyntaxException {
        // An oversize amount is reported but does not abort the command. For example, spawn 100
        // prints this error, still spawns a pile of 40 and returns 1.
        if (amount > MAX_COINS_IN_PILE) {
            source.method_9213(class_2561.method_43470("It's too big ... we use the maximum of " + MAX_COINS_IN_PILE));
        }

        int finalAmount = Math.min(amount, MAX_COINS_IN_PILE);

        class_3222 player = source.method_9207();
        double[] pos = getLookTarget(player);

        CoinPileEntity entity = ModEntities.spawnCoinPileEntity(player.method_51469(), pos[0], pos[1], pos[2], finalAmount);
        // The delay is stored in ticks at 20 per second, so 30 seconds becomes 600. A delay of 0
        // is the no-respawn case that the message below reports.
        entity.setRespawnDelayTicks(delaySeconds * 20);
        player.method_51469().method_8649(entity);

        String respawnMsg = delaySeconds > 0 ? " (respawns in " + delaySeconds + "s)" : " (no respawn)";
        source.method_9226(() -> class_2561.method_43470("Spawned a coin pile worth " + finalAmount + " coins" + respawnMsg + "."), true);
        return 1;
    }

    /**
     * Like spawn, but the amount is rolled between the bounds, and those bounds are stored on the
     * entity for its respawns.
     */
    private static int spawnRandom(class_2168 source, int min, int max, int delaySeconds) throws CommandSyntaxException {
        // The order check uses the raw arguments before clamping, so min 50 with max 60 passes,
        // and both bounds then clamp to 40.
        if (max < min) {
            source.method_9213(class_2561.method_43470("Max must be greater than or equal to min."));
            return 0;
        }

        int clampedMin = Math.min(min, MAX_COINS_IN_PILE);
        int clampedMax = Math.min(max, MAX_COINS_IN_PILE);
        // nextInt's upper bound is exclusive, hence the +1. For example, min 5 with max 50 clamps
        // to 5..40 and can roll any value from 5 to 40. Because max >= min was checked and
        // clamping keeps that order, the bound always exceeds the origin.
        int rolled = java.util.concurrent.ThreadLocalRandom.current().nextInt(clampedMin, clampedMax + 1);

        class_3222 player = source.method_9207();
        double[] pos = getLookTarget(player);

        CoinPileEntity entity = ModEntities.spawnCoinPileEntity(player.method_51469(), pos[0], pos[1], pos[2], rolled);
        entity.setRespawnDelayTicks(delaySeconds * 20);
        // The clamped range is stored, not the raw arguments, so respawns stay within
        // MAX_COINS_IN_PILE too.
        entity.setRespawnRange(clampedMin, clampedMax);
        player.method_51469().method_8649(entity);

        source.method_9226(() -> class_2561.method_43470("Spawned a random coin pile."), true);
        return 1;
    }

    /**
     * Turns off respawn on the single nearest pile that still has a positive respawn delay.
     */
    private static int clearRespawn(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Searches CoinPileEntity instances in the player's method_5829 box passed through
        // method_1014(10), keeping only those whose delay is above 0. A pile already cleared to 0
        // is therefore never picked again.
        java.util.List<CoinPileEntity> nearby = player.method_51469().method_8390(
            CoinPileEntity.class,
            player.method_5829().method_1014(10),
            e -> e.getRespawnDelayTicks() > 0
        );

        if (nearby.isEmpty()) {
            source.method_9213(class_2561.method_43470("No respawning coin pile found within 10 blocks."));
            return 0;
        }

        // orElseThrow cannot throw here because the empty case returned above. The pile with the
        // smallest method_5858 value against the player wins.
        CoinPileEntity closest = nearby.stream()
            .min(java.util.Comparator.comparingDouble(e -> e.method_5858(player)))
            .orElseThrow();
        // Setting 0 matches the value that spawn treats as no respawn.
        closest.setRespawnDelayTicks(0);

        // Coordinates are rounded for the message only, and the entity keeps its exact position.
        source.method_9226(() -> class_2561.method_43470("Cleared respawn on coin pile at "
            + Math.round(closest.method_23317()) + ", "
            + Math.round(closest.method_23318()) + ", "
            + Math.round(closest.method_23321()) + "."), true);
        return 1;
    }

    /**
     * Picks where a pile goes. A ray from method_33571, running 5 units along method_5828(1.0f),
     * is cast in the player's world with the player passed to method_16195.
     */
    private static double[] getLookTarget(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0f);
        class_243 end = eyePos.method_1019(lookVec.method_1021(5.0));

        class_3965 hit = player.method_51469().method_17742(new class_3959(
            eyePos, end,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            class_3726.method_16195(player)
        ));

        double x, y, z;
        // On a field_1332 hit, the pile sits centred on top of the hit block, so block 10, 64, -3
        // gives 10.5, 65.0, -2.5. Any other result uses the ray's far end, which can be in
        // mid-air.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_2338 blockPos = hit.method_17777();
            x = blockPos.method_10263() + 0.5;
            y = blockPos.method_10264() + 1.0;
            z = blockPos.method_10260() + 0.5;
        } else {
            x = end.field_1352;
            y = end.field_1351;
            z = end.field_1350;
        }
        // Returned as a plain x, y, z array that callers index from 0 to 2.
        return new double[]{x, y, z};
    }
}
