/*
 * Builds the /land Brigadier command tree and holds the state its handlers share: suppliers for
 * the land manager and sell-offer store, and a section-deleted callback. The root node requires
 * method_43737 on the source. Admin branches (select, create, fill, transfer, set, delete, info,
 * list, shimmer) forward to LandAdminCommand. Player branches (here, buy, sell, accept, decline)
 * forward to LandPlayerCommand, which calls service() and coinLedger() and reads landMgr directly.
 * init must run before any executor fires, because service() and resolveOrFail() dereference the
 * suppliers without a null check; only SUGGEST_SECTION tolerates a missing manager.
 */
package com.brateto.land.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.brateto.coins.model.CoinManager;
import com.brateto.coins.sync.CoinSyncHelper;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;
import com.brateto.land.model.LandSellOfferStore;
import com.brateto.land.service.LandService;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Registers the {@code /land} command tree.
 *
 * <p>LandCommand is the thin Brigadier layer: it declares the command grammar
 * and binds executors, which delegate to the admin and player command handlers.
 * Tab-completion providers read from the live {@link LandManager}.
 */
public class LandCommand {

    /**
     * Package-private so LandPlayerCommand can query sections directly. It is null until init
     * runs, and get() is called at each use, so every command sees whatever the supplier returns
     * at that moment rather than a value cached at registration.
     */
    static Supplier<LandManager> landMgr;
    /**
     * Private and read only by service(), so handlers reach the offer store only through a
     * LandService built around it.
     */
    private static Supplier<LandSellOfferStore> offerStore;

    /**
     * Supplies the land manager and sell-offer store used by the command handlers.
     */
    public static void init(
            Supplier<LandManager> mgr,
            Supplier<LandSellOfferStore> store) {
        // Both suppliers are stored without being invoked, so nothing is resolved until a command
        // or suggestion runs and calls get().
        landMgr    = mgr;
        offerStore = store;
    }

    /**
     * The default returns an empty string for any id, so callers can invoke it before
     * setOnSectionDeleted has been called without first checking for null.
     */
    static Function<UUID, String> onSectionDeleted = id -> "";

    /**
     * Sets the callback that is invoked when a section is deleted.
     */
    public static void setOnSectionDeleted(Function<UUID, String> cb) {
        // Replaces any earlier callback outright; callbacks are not chained.
        onSectionDeleted = cb;
    }

    /** Registers the /land command tree with the given dispatcher. */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The root requirement applies to every branch below it, and each admin branch adds its
        // own check on top. The admin check passes only when the source is a player, that player's
        // method_68878() is true and the "brateto.land.admin" permission holds, falling back to
        // level 4 when no permission provider decides.
        dispatcher.register(class_2170.method_9247("land")
                .requires(class_2168::method_43737)

                // ── Admin/debug ────────────────────────────────────────────────
                .then(class_2170.method_9247("select")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .executes(ctx -> LandAdminCommand.giveSelectionTool(ctx.getSource())))

                .then(class_2170.method_9247("create")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests(SUGGEST_LAND_TYPE)
                                        .executes(ctx -> LandAdminCommand.create(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "type")))))
                )

                .then(class_2170.method_9247("fill")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests(SUGGEST_LAND_TYPE)
                                        .executes(ctx -> LandAdminCommand.fill(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "type")))))
                )

                .then(class_2170.method_9247("transfer")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ctx -> LandAdminCommand.transfer(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                class_2186.method_9315(ctx, "player")))))
                )

                .then(class_2170.method_9247("set")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("section", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .then(class_2170.method_9247("purchasable")
                                        .then(class_2170.method_9247("true")
                                                .executes(ctx -> LandAdminCommand.setPurchasable(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "section"), true)))
                                        .then(class_2170.method_9247("false")
                                                .executes(ctx -> LandAdminCommand.setPurchasable(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "section"), false))))
                                .then(class_2170.method_9247("price")
                                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(0L))
                                                .executes(ctx -> LandAdminCommand.setPrice(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "section"),
                                                        LongArgumentType.getLong(ctx, "amount")))))
                        )
                )

                .then(class_2170.method_9247("delete")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("section", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .executes(ctx -> LandAdminCommand.delete(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "section"))))
                )

                .then(class_2170.method_9247("info")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9244("section", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .executes(ctx -> LandAdminCommand.info(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "section"))))
                )

                .then(class_2170.method_9247("list")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .executes(ctx -> LandAdminCommand.list(ctx.getSource())))

                .then(class_2170.method_9247("shimmer")
                        .requires(src -> src.method_44023() != null && src.method_44023().method_68878()
                                && Permissions.check(src, "brateto.land.admin", 4))
                        .then(class_2170.method_9247("on")
                                .executes(ctx -> LandAdminCommand.shimmer(ctx.getSource(), true, null))
                                .then(class_2170.method_9244("section", StringArgumentType.string())
                                        .suggests(SUGGEST_SECTION)
                                        .executes(ctx -> LandAdminCommand.shimmer(ctx.getSource(), true,
                                                StringArgumentType.getString(ctx, "section")))))
                        .then(class_2170.method_9247("off")
                                .executes(ctx -> LandAdminCommand.shimmer(ctx.getSource(), false, null))
                                .then(class_2170.method_9244("section", StringArgumentType.string())
                                        .suggests(SUGGEST_SECTION)
                                        .executes(ctx -> LandAdminCommand.shimmer(ctx.getSource(), false,
                                                StringArgumentType.getString(ctx, "section")))))
                )

                // ── Player-facing ─────────────────────────────────────────────
                .then(class_2170.method_9247("here")
                        .executes(ctx -> LandPlayerCommand.here(ctx.getSource())))

                .then(class_2170.method_9247("buy")
                        .then(class_2170.method_9244("section", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .executes(ctx -> LandPlayerCommand.buy(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "section"))))
                )

                .then(class_2170.method_9247("sell")
                        .then(class_2170.method_9244("section", StringArgumentType.string())
                                .suggests(SUGGEST_SECTION)
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("price", LongArgumentType.longArg(0L))
                                                .executes(ctx -> LandPlayerCommand.sell(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "section"),
                                                        class_2186.method_9315(ctx, "player"),
                                                        LongArgumentType.getLong(ctx, "price")))))))

                .then(class_2170.method_9247("accept")
                        .executes(ctx -> LandPlayerCommand.acceptOffer(ctx.getSource())))

                .then(class_2170.method_9247("decline")
                        .executes(ctx -> LandPlayerCommand.declineOffer(ctx.getSource())))
        );
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    static LandService service() {
        // Builds a new LandService on every call from the current manager and store, so no
        // LandService instance is reused between commands. It throws NullPointerException if init
        // has not run, because offerStore and landMgr are dereferenced unconditionally.
        return new LandService(landMgr.get(), offerStore.get());
    }

    /**
     * Adapts the server's CoinManager to LandService.CoinLedger. Reads go straight through without
     * side effects. Each balance change that takes effect is followed by
     * CoinSyncHelper.syncToPlayer with the balance read after the change, so the synced figure
     * reflects the new total. For example, with 500 coins, a deduct of 200 syncs 300 to that
     * player.
     */
    static LandService.CoinLedger coinLedger(MinecraftServer server) {
        // Looked up once per coinLedger call and captured by the anonymous ledger. Buy and accept
        // build a fresh ledger for each command, so no ledger outlives the command that made it.
        CoinManager coins = CoinManager.getOrCreate(server);
        return new LandService.CoinLedger() {
            @Override public long    getBalance(UUID id) { return coins.getBalance(id); }
            @Override public boolean deduct(UUID id, long amount) {
                // removeCoins reports whether the debit happened. On false, no sync is sent and
                // false is returned unchanged, leaving the caller to treat the purchase as unpaid.
                boolean ok = coins.removeCoins(id, amount);
                if (ok) CoinSyncHelper.syncToPlayer(server, id, coins.getBalance(id));
                return ok;
            }
            @Override public void credit(UUID id, long amount) {
                // credit returns nothing, so there is no failure path: the sync runs straight
                // after addCoins with the balance re-read from the manager.
                coins.addCoins(id, amount);
                CoinSyncHelper.syncToPlayer(server, id, coins.getBalance(id));
            }
        };
    }

    // ── Shared helpers ────────────────────────────────────────────────────────

    static LandSectionType parseType(class_2168 source, String typeName) {
        // Turns a typed name into a LandSectionType. When fromString throws
        // IllegalArgumentException, it reports the bad name to the source and returns null instead
        // of propagating, so callers must stop on null. The list of valid names in the message is
        // fixed text, while SUGGEST_LAND_TYPE derives its names from the enum's constants
        // lowercased, e.g. QUEST_AREA is offered as quest_area. Adding a type therefore needs this
        // message updated by hand.
        try {
            return LandSectionType.fromString(typeName);
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470(
                    "Unknown type \"" + typeName + "\". Valid: landmark, settlement, dungeon, house, quest_area, mine, territory"));
            return null;
        }
    }

    /**
     * Looks the section up by name or id through the manager's resolve. On a miss it sends
     * "Section not found" to the source but still returns null, so callers must check the result
     * and end the command themselves.
     */
    static LandSection resolveOrFail(class_2168 source, String nameOrId) {
        LandSection s = landMgr.get().resolve(nameOrId);
        if (s == null) {
            source.method_9213(class_2561.method_43470("Section not found: " + nameOrId));
        }
        return s;
    }

    // ── Suggestion providers ──────────────────────────────────────────────────

    static final SuggestionProvider<class_2168> SUGGEST_LAND_TYPE = (ctx, builder) ->
            class_2172.method_9264(
                    Arrays.stream(LandSectionType.values()).map(t -> t.name().toLowerCase()), builder);

    /**
     * Unlike the other helpers, this checks landMgr for null, so tab completion before init (or a
     * supplier that returns null) yields an empty suggestion list instead of throwing. Names pass
     * through escapeIfRequired because every section argument is a StringArgumentType.string(),
     * which needs quotes around names with characters outside an unquoted word. For example, a
     * section named Old Mill is suggested as "Old Mill" with the quotes, so accepting the
     * suggestion parses back to the same name.
     */
    static final SuggestionProvider<class_2168> SUGGEST_SECTION = (ctx, builder) -> {
        LandManager mgr = landMgr != null ? landMgr.get() : null;
        if (mgr == null) return builder.buildFuture();
        return class_2172.method_9264(
                mgr.all().stream().map(s -> StringArgumentType.escapeIfRequired(s.name)), builder);
    };
}
