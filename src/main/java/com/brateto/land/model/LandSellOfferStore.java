/*
 * Holds at most one pending sell offer per buyer, in memory only; a new offer for the same buyer
 * replaces the old one.
 */
package com.brateto.land.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LandSellOfferStore {
    private final Map<UUID, LandManager.SellOffer> pending = new HashMap<>();

    public void addOffer(UUID buyer, LandManager.SellOffer offer) { pending.put(buyer, offer); }
    public LandManager.SellOffer getOffer(UUID buyer) { return pending.get(buyer); }
    public void removeOffer(UUID buyer) { pending.remove(buyer); }
}
