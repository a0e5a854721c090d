/*
 * Runs the player-side /land actions. Each reads the executing player from the source with
 * method_9207 and hands the work to a fresh LandService from LandCommand.service(). Buy, sell and
 * accept switch exhaustively over a sealed result type from the service: failure variants go
 * through fail and return 0, and success returns 1. Buy and accept pass a coin ledger bound to the
 * current server and call LandSyncService.broadcastToAll only on success. Sell passes no ledger
 * and only messages both players; the buyer later answers with accept or decline, which act on the
 * buyer's pending offer.
 */
package com.brateto.land.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brateto.land.model.LandSection;
import com.brateto.land.service.LandService;
import com.brateto.land.sync.LandSyncService;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Handles player-facing {@code /land} sub-commands:
 * {@code /land here}, {@code /land buy}, {@code /land sell}, {@code /land accept}, {@code /land decline}.
 */
class LandPlayerCommand {

    // ── /land here ────────────────────────────────────────────────────────────

    static int here(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The world string and the player's block position together select sections; innermostAt
        // returns a single section or null.
        String world = player.method_51469().method_27983().method_29177().toString();
        LandSection s = LandCommand.landMgr.get().innermostAt(world, player.method_24515());
        if (s == null) {
            source.method_9226(() -> class_2561.method_43470("You are not inside any defined land section."), false);
        } else {
            // "For sale" appears only when the section is purchasable and has no owners, and
            // "(owned)" whenever any owner exists, so the two tags never show together. For
            // example, a purchasable, unowned section priced 500 shows "For sale: 500 coins",
            // while the same section with an owner shows only "(owned)".
            source.method_9226(() -> class_2561.method_43470(
                    "§e" + s.name + " §7[" + s.type.displayName() + "]"
                    + (s.purchasable && s.owners.isEmpty()
                       ? " §aFor sale: " + s.price + " coins" : "")
                    + (!s.owners.isEmpty() ? " §7(owned)" : "")), false);
        }
        // Returns 1 in both branches, because standing outside every section is reported as
        // information rather than failure.
        return 1;
    }

    // ── /land buy <section> ───────────────────────────────────────────────────

    static int buy(class_2168 source, String nameOrId) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The switch has no default, so adding a BuyResult variant in LandService stops this from
        // compiling until a case is added here.
        return switch (LandCommand.service().buy(player.method_5667(), nameOrId, LandCommand.coinLedger(source.method_9211()))) {
            case LandService.BuyResult.NotFound ignored ->
                    fail(source, "Section not found: " + nameOrId);
            case LandService.BuyResult.NotForSale r ->
                    fail(source, "\"" + r.section().name + "\" is not for sale.");
            case LandService.BuyResult.AlreadyOwned r ->
                    fail(source, "\"" + r.section().name + "\" is already owned. Use /land sell to buy from the owner.");
            // Pairs the section's price with the balance carried in the result. For example, price
            // 500 and balance 120 gives "You need 500 coins but only have 120."
            case LandService.BuyResult.InsufficientFunds r ->
                    fail(source, "You need " + r.section().price + " coins but only have " + r.balance() + ".");
            case LandService.BuyResult.Ok r -> {
                // Broadcast only on Ok, before the confirmation, so failed purchases send no land
                // sync to anyone.
                LandSyncService.broadcastToAll(source.method_9211());
                source.method_9226(() -> class_2561.method_43470(
                        "§aYou purchased \"" + r.section().name
                        + "\" for " + r.section().price + " coins!"), false);
                yield 1;
            }
        };
    }

    // ── /land sell <section> <player> <price> ────────────────────────────────

    static int sell(class_2168 source, String nameOrId,
                    class_3222 buyer, long price) throws CommandSyntaxException {
        class_3222 seller = source.method_9207();
        // No coin ledger is passed here, unlike buy and accept. Price comes from an argument whose
        // minimum is 0, so a free offer of 0 coins is accepted.
        return switch (LandCommand.service().sell(seller.method_5667(), nameOrId, buyer.method_5667(), price)) {
            case LandService.SellResult.NotFound ignored ->
                    fail(source, "Section not found: " + nameOrId);
            case LandService.SellResult.NotOwner r ->
                    fail(source, "You do not own \"" + r.section().name + "\".");
            case LandService.SellResult.SelfSale ignored ->
                    fail(source, "You cannot sell to yourself.");
            case LandService.SellResult.Ok r -> {
                source.method_9226(() -> class_2561.method_43470(
                        "Offer sent to " + buyer.method_7334().name()
                        + " for \"" + r.section().name + "\" at " + price + " coins."), false);
                // The buyer is not the command source, so the offer reaches them through
                // method_64398 on their own player object.
                buyer.method_64398(class_2561.method_43470(
                        "§e" + seller.method_7334().name()
                        + " offers you \"" + r.section().name
                        + "\" for " + price + " coins. Type /land accept or /land decline."));
                yield 1;
            }
        };
    }

    // ── /land accept ──────────────────────────────────────────────────────────

    static int acceptOffer(class_2168 source) throws CommandSyntaxException {
        class_3222 buyer = source.method_9207();
        // Takes no section argument: the service is given only the buyer's UUID and a ledger.
        // InsufficientFunds here carries required(), the offered amount, rather than the section's
        // listed price.
        return switch (LandCommand.service().acceptOffer(buyer.method_5667(), LandCommand.coinLedger(source.method_9211()))) {
            case LandService.AcceptResult.NoOffer ignored ->
                    fail(source, "You have no pending land offer.");
            case LandService.AcceptResult.SectionGone ignored ->
                    fail(source, "The offered section no longer exists.");
            case LandService.AcceptResult.InsufficientFunds r ->
                    fail(source, "You need " + r.required() + " coins but only have " + r.balance() + ".");
            case LandService.AcceptResult.Ok r -> {
                LandSyncService.broadcastToAll(source.method_9211());
                source.method_9226(() -> class_2561.method_43470(
                        "§aYou now own \"" + r.section().name + "\"."), false);
                // Notify seller if online
                class_3222 seller = source.method_9211().method_3760().method_14602(r.offer().seller());
                if (seller != null) {
                    seller.method_64398(class_2561.method_43470(
                            buyer.method_7334().name() + " bought \""
                            + r.section().name + "\" for " + r.offer().price() + " coins."));
                }
                yield 1;
            }
        };
    }

    // ── /land decline ─────────────────────────────────────────────────────────

    static int declineOffer(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // declineOffer returns a plain boolean, so false is the single failure case: the player
        // has no pending offer.
        if (!LandCommand.service().declineOffer(player.method_5667())) {
            source.method_9213(class_2561.method_43470("You have no pending land offer."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Offer declined."), false);
        return 1;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Sends a failure message and returns 0. */
    private static int fail(class_2168 source, String msg) {
        // Shared by the switch arms so each failure case stays a single expression that both
        // reports and yields 0.
        source.method_9213(class_2561.method_43470(msg));
        return 0;
    }

}
