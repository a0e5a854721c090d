/*
 * Tests LandService's create, buy, sell, accept and transfer results against a real LandManager
 * and LandSellOfferStore. Coins go through a CoinLedger view of a CoinBalanceStore, so each test
 * can set balances and then read them back. Every operation returns a sealed-style result whose
 * variant the test asserts on, together with the state left behind.
 */
package com.brateto.land.service;

import static com.brateto.land.service.LandService.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brateto.coins.model.CoinBalanceStore;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;
import com.brateto.land.model.LandSellOfferStore;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class LandServiceTest {

    static final String W = "minecraft:overworld";
    static final UUID SELLER = new UUID(0, 1), BUYER = new UUID(0, 2);

    /**
     * JUnit makes a fresh instance for each test, so every test starts with an empty manager, no
     * offers and zero balances.
     */
    final LandManager mgr = LandManager.fromJson("[]");
    final LandSellOfferStore offers = new LandSellOfferStore();
    final LandService service = new LandService(mgr, offers);
    final CoinBalanceStore balances = new CoinBalanceStore();
    final CoinLedger ledger = new CoinLedger() {
        public long getBalance(UUID id) { return balances.getBalance(id); }
        public boolean deduct(UUID id, long amount) { return balances.removeCoins(id, amount); }
        public void credit(UUID id, long amount) { balances.addCoins(id, amount); }
    };

    /**
     * The square runs from (x0,x0) to (x1,x1) with Y 0..100. The player position (x0+1, 50, x0+1)
     * is inside the new square and inside any earlier section covering it, and that earlier
     * section becomes the parent.
     */
    LandSection create(String name, int x0, int x1) {
        List<LandSection.Vertex> square = List.of(new LandSection.Vertex(x0, x0), new LandSection.Vertex(x1, x0),
                new LandSection.Vertex(x1, x1), new LandSection.Vertex(x0, x1));
        var result = service.createSection(name, LandSectionType.HOUSE, square, 0, 100, W, new class_2338(x0 + 1, 50, x0 + 1));
        return assertInstanceOf(CreateResult.Ok.class, result).section();
    }

    LandSection forSale(long price) {
        LandSection s = create("plot", 0, 10);
        s.purchasable = true;
        s.price = price;
        return s;
    }

    @Test
    void createTakesTheInnermostSectionAtThePlayerAsParent() {
        LandSection town = create("town", 0, 100);
        // The house (1..5) is created with the player at 2,50,2 inside the town (0..100), so its
        // parent is the town.
        assertEquals(town.id, create("house", 1, 5).parentId);
        // "HOUSE" clashes with "house", so the result is NameTaken even with an empty vertex list.
        assertInstanceOf(CreateResult.NameTaken.class,
                service.createSection("HOUSE", LandSectionType.HOUSE, List.of(), 0, 1, W, new class_2338(0, 0, 0)));
    }

    @Test
    void createRefusesToSwallowAnOwnedSection() {
        create("house", 10, 20).owners.add(SELLER);
        var square = List.of(new LandSection.Vertex(0, 0), new LandSection.Vertex(50, 0),
                new LandSection.Vertex(50, 50), new LandSection.Vertex(0, 50));
        var result = service.createSection("town", LandSectionType.SETTLEMENT, square, 0, 100, W, new class_2338(5, 5, 5));
        // A 0..50 town would enclose the owned house at 10..20, so it is refused and only the
        // house remains.
        assertEquals("house", assertInstanceOf(CreateResult.EnclosesOwned.class, result).enclosedName());
        assertEquals(1, mgr.all().size());
    }

    @Test
    void buyRefusesUnknownUnsellableAndOwnedSections() {
        assertInstanceOf(BuyResult.NotFound.class, service.buy(BUYER, "nowhere", ledger));
        LandSection s = create("plot", 0, 10);
        assertInstanceOf(BuyResult.NotForSale.class, service.buy(BUYER, "plot", ledger));
        s.purchasable = true;
        s.owners.add(SELLER);
        assertInstanceOf(BuyResult.AlreadyOwned.class, service.buy(BUYER, "plot", ledger));
    }

    @Test
    void buyWithoutEnoughCoinsTakesNothing() {
        LandSection s = forSale(100);
        balances.setBalance(BUYER, 60);
        // Here the section is bought by its id string rather than its name.
        var result = assertInstanceOf(BuyResult.InsufficientFunds.class, service.buy(BUYER, s.id.toString(), ledger));
        assertEquals(60, result.balance());
        assertEquals(60, balances.getBalance(BUYER));
        assertTrue(s.owners.isEmpty());
    }

    @Test
    void buyPaysThePriceAndTakesOwnership() {
        LandSection s = forSale(100);
        balances.setBalance(BUYER, 150);
        // The name "PLOT" matches "plot". 150 - 100 leaves 50.
        assertInstanceOf(BuyResult.Ok.class, service.buy(BUYER, "PLOT", ledger));
        assertEquals(50, balances.getBalance(BUYER));
        assertEquals(Set.of(BUYER), s.owners);
    }

    @Test
    void sellRefusesSelfSaleAndNonOwners() {
        create("plot", 0, 10);
        // SELLER owns nothing yet still gets SelfSale, so the self-sale check comes before the
        // ownership check.
        assertInstanceOf(SellResult.SelfSale.class, service.sell(SELLER, "plot", SELLER, 5));
        assertInstanceOf(SellResult.NotOwner.class, service.sell(SELLER, "plot", BUYER, 5));
        assertInstanceOf(SellResult.NotFound.class, service.sell(SELLER, "none", BUYER, 5));
        // None of the refused sales left an offer for the buyer.
        assertNull(offers.getOffer(BUYER));
    }

    @Test
    void acceptMovesCoinsAndOwnershipAndConsumesTheOffer() {
        LandSection s = create("plot", 0, 10);
        s.owners.add(SELLER);
        assertInstanceOf(SellResult.Ok.class, service.sell(SELLER, "plot", BUYER, 70));
        balances.setBalance(BUYER, 100);
        assertInstanceOf(AcceptResult.Ok.class, service.acceptOffer(BUYER, ledger));
        // The buyer pays 70 of 100 and keeps 30, the seller gains 70, and the consumed offer makes
        // a second accept return NoOffer.
        assertEquals(30, balances.getBalance(BUYER));
        assertEquals(70, balances.getBalance(SELLER));
        assertEquals(Set.of(BUYER), s.owners);
        assertInstanceOf(AcceptResult.NoOffer.class, service.acceptOffer(BUYER, ledger));
    }

    @Test
    void acceptWithoutEnoughCoinsKeepsTheOffer() {
        create("plot", 0, 10).owners.add(SELLER);
        service.sell(SELLER, "plot", BUYER, 70);
        var result = assertInstanceOf(AcceptResult.InsufficientFunds.class, service.acceptOffer(BUYER, ledger));
        // The buyer's balance was never set and is 0, so the required 70 is reported and the offer
        // stays.
        assertEquals(70, result.required());
        assertNotNull(offers.getOffer(BUYER));
    }

    @Test
    void acceptDropsAnOfferWhoseSellerNoLongerOwns() {
        LandSection s = create("plot", 0, 10);
        s.owners.add(SELLER);
        service.sell(SELLER, "plot", BUYER, 0);
        s.owners.clear();
        // The seller lost ownership after offering at price 0, so accepting reports SectionGone
        // and removes the offer.
        assertInstanceOf(AcceptResult.SectionGone.class, service.acceptOffer(BUYER, ledger));
        assertNull(offers.getOffer(BUYER));
    }

    @Test
    void transferReplacesOwnersAndReportsThePreviousOnes() {
        assertInstanceOf(TransferResult.NotFound.class, service.transfer("none", BUYER));
        LandSection s = create("plot", 0, 10);
        s.owners.add(SELLER);
        var result = assertInstanceOf(TransferResult.Ok.class, service.transfer("plot", BUYER));
        // The previous owners come back as a list, and the owner set becomes just the new owner.
        assertEquals(List.of(SELLER), result.previousOwners());
        assertEquals(Set.of(BUYER), s.owners);
    }
}
