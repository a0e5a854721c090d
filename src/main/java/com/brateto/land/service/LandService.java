package com.brateto.land.service;

import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;
import com.brateto.land.model.LandSellOfferStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

/**
 * Coin-flow decisions for land transactions plus section creation
 * (name check, parent lookup, containment check, insertion).
 *
 * <ul>
 *   <li>{@link LandManager} — section state + persistence.</li>
 *   <li>{@link LandSellOfferStore} — pending sell offers (one or none per buyer).</li>
 *   <li>{@link LandService} — coin-flow decisions (deduct/credit) + create/accept/sell orchestration.</li>
 *   <li>{@link LandGeometry} — stateless convex hull, flood-fill, expansion, etc.</li>
 * </ul>
 */
public class LandService {

    private final LandManager landManager;
    private final LandSellOfferStore offerStore;

    /**
     * Coin-ledger abstraction so {@code LandService} does not depend on a concrete coin store.
     */
    public interface CoinLedger {
        long getBalance(UUID playerId);

        /** Attempts to deduct coins. Returns true if successful, false if insufficient balance. */
        boolean deduct(UUID playerId, long amount);

        /** Credits coins to a balance. */
        void credit(UUID playerId, long amount);
    }

    // ── Result types ─────────────────────────────────────────────────────────

    public sealed interface CreateResult
            permits CreateResult.Ok, CreateResult.NameTaken, CreateResult.EnclosesOwned {
        record Ok(LandSection section) implements CreateResult {}
        record NameTaken() implements CreateResult {}
        record EnclosesOwned(String enclosedName) implements CreateResult {}
    }

    public sealed interface BuyResult
            permits BuyResult.Ok, BuyResult.NotFound, BuyResult.NotForSale, BuyResult.AlreadyOwned,
                    BuyResult.InsufficientFunds {
        record Ok(LandSection section) implements BuyResult {}
        record NotFound() implements BuyResult {}
        record NotForSale(LandSection section) implements BuyResult {}
        record AlreadyOwned(LandSection section) implements BuyResult {}
        record InsufficientFunds(LandSection section, long balance) implements BuyResult {}
    }

    public sealed interface SellResult
            permits SellResult.Ok, SellResult.NotFound, SellResult.NotOwner, SellResult.SelfSale {
        record Ok(LandSection section) implements SellResult {}
        record NotFound() implements SellResult {}
        record NotOwner(LandSection section) implements SellResult {}
        record SelfSale() implements SellResult {}
    }

    public sealed interface AcceptResult
            permits AcceptResult.Ok, AcceptResult.NoOffer, AcceptResult.SectionGone, AcceptResult.InsufficientFunds {
        record Ok(LandSection section, LandManager.SellOffer offer) implements AcceptResult {}
        record NoOffer() implements AcceptResult {}
        record SectionGone() implements AcceptResult {}
        record InsufficientFunds(long required, long balance) implements AcceptResult {}
    }

    public sealed interface TransferResult
            permits TransferResult.Ok, TransferResult.NotFound {
        record Ok(LandSection section, List<UUID> previousOwners) implements TransferResult {}
        record NotFound() implements TransferResult {}
    }

    // ── Construction ─────────────────────────────────────────────────────────

    public LandService(LandManager landManager, LandSellOfferStore offerStore) {
        this.landManager = landManager;
        this.offerStore = offerStore;
    }

    // ── Create steps ─────────────────────────────────────────────────────────

    public CreateResult createSection(String name, LandSectionType type,
                                      List<LandSection.Vertex> polygon,
                                      int minY, int maxY,
                                      String world, class_2338 playerPos) {
        return createSection(name, type, polygon, null, null, minY, maxY, world, playerPos);
    }

    /**
     * Creates a section from a polygon and optional XZ columns, without XYZ cells.
     *
     * @deprecated use {@link #createSection(String, LandSectionType, List, Set, Set, int, int, String, class_2338)}
     *             which accepts a {@code xyzCells} param.
     */
    @Deprecated
    public CreateResult createSection(String name, LandSectionType type,
                                      List<LandSection.Vertex> polygon,
                                      Set<Long> xzColumns,
                                      int minY, int maxY,
                                      String world, class_2338 playerPos) {
        return createSection(name, type, polygon, null, xzColumns, minY, maxY, world, playerPos);
    }

    /**
     * Full create entry: supports classic (polygon-only), XZ-column, and XYZ-cell modes.
     * - XYZ-cell sections: pass non-null {@code xyzCells}; polygon may be null or sketch data.
     * - XZ-column sections: pass non-null {@code xzColumns}; polygon should be the hull.
     * - Classic polygon sections: both {@code xyzCells} and {@code xzColumns} null; polygon + minY/maxY required.
     */
    public CreateResult createSection(String name, LandSectionType type,
                                      List<LandSection.Vertex> polygon,
                                      Set<Long> xyzCells,
                                      Set<Long> xzColumns,
                                      int minY, int maxY,
                                      String world, class_2338 playerPos) {
        // Names must be unique. An existing name is rejected before anything else is built or
        // checked.
        if (landManager.byName(name) != null) return new CreateResult.NameTaken();

        LandSection section = new LandSection(
                UUID.randomUUID(), name, type, world, polygon, minY, maxY);
        section.xyzCells = xyzCells;
        section.xzColumns = xzColumns;

        // The parent is the innermost section at the player's position, not the section
        // geometrically around the new one.
        LandSection parent = landManager.innermostAt(world, playerPos);
        if (parent != null) section.parentId = parent.id;

        // Refuse a new section that would swallow an already-owned one
        for (LandSection existing : landManager.all()) {
            if (!existing.world.equals(world)) continue;
            if (existing.owners.isEmpty()) continue;
            if (LandGeometry.isFullyEnclosed(section, existing, world)) {
                return new CreateResult.EnclosesOwned(existing.name);
            }
        }

        // Nothing is stored until every check has passed. A rejected create leaves the manager
        // unchanged.
        landManager.add(section);
        return new CreateResult.Ok(section);
    }

    // ── Coin flows ───────────────────────────────────────────────────────────

    public BuyResult buy(UUID buyerId, String nameOrId, CoinLedger coins) {
        LandSection s = landManager.resolve(nameOrId);
        if (s == null) return new BuyResult.NotFound();
        if (!s.purchasable) return new BuyResult.NotForSale(s);
        if (!s.owners.isEmpty()) return new BuyResult.AlreadyOwned(s);
        // Coins are deducted only after every other check passes, so a failed buy never takes
        // money. The balance is read after the failed deduction.
        if (!coins.deduct(buyerId, s.price)) {
            return new BuyResult.InsufficientFunds(s, coins.getBalance(buyerId));
        }
        // Ownership changes only after payment succeeds. The change is then persisted.
        s.owners.add(buyerId);
        landManager.save();
        return new BuyResult.Ok(s);
    }

    public SellResult sell(UUID sellerId, String nameOrId, UUID buyerId, long price) {
        // The self-sale check comes first, before the section is even looked up. Nothing is
        // charged here; the offer is only recorded, for the buyer to accept later.
        if (sellerId.equals(buyerId)) return new SellResult.SelfSale();
        LandSection s = landManager.resolve(nameOrId);
        if (s == null) return new SellResult.NotFound();
        if (!s.owners.contains(sellerId)) return new SellResult.NotOwner(s);
        offerStore.addOffer(buyerId, new LandManager.SellOffer(s.id, sellerId, price));
        return new SellResult.Ok(s);
    }

    public AcceptResult acceptOffer(UUID buyerId, CoinLedger coins) {
        LandManager.SellOffer offer = offerStore.getOffer(buyerId);
        if (offer == null) return new AcceptResult.NoOffer();
        LandSection s = landManager.byId(offer.sectionId());
        // The offer is dropped when the seller no longer owns the section, so a stale offer cannot
        // transfer land.
        if (s == null || !s.owners.contains(offer.seller())) {
            offerStore.removeOffer(buyerId);
            return new AcceptResult.SectionGone();
        }
        // If the buyer cannot pay, the offer is kept so it can be accepted later.
        if (!coins.deduct(buyerId, offer.price())) {
            return new AcceptResult.InsufficientFunds(offer.price(), coins.getBalance(buyerId));
        }
        // The credit follows a successful deduction, so the price moves from buyer to seller in
        // full. Co-owners other than the seller keep their share.
        coins.credit(offer.seller(), offer.price());
        s.owners.remove(offer.seller());
        s.owners.add(buyerId);
        landManager.save();
        // The offer is removed only after the save, so one offer completes at most one transfer.
        offerStore.removeOffer(buyerId);
        return new AcceptResult.Ok(s, offer);
    }

    public boolean declineOffer(UUID playerId) {
        if (offerStore.getOffer(playerId) == null) return false;
        offerStore.removeOffer(playerId);
        return true;
    }

    public TransferResult transfer(String nameOrId, UUID newOwnerId) {
        LandSection s = landManager.resolve(nameOrId);
        if (s == null) return new TransferResult.NotFound();
        // The owners are copied before the set is cleared, so the result still reports who held
        // the section. The transfer involves no coins.
        List<UUID> previous = new ArrayList<>(s.owners);
        s.owners.clear();
        s.owners.add(newOwnerId);
        landManager.save();
        return new TransferResult.Ok(s, previous);
    }

}
