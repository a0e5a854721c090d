/*
 * Three collectible kinds with lowercase ids; fromId returns PARCHMENT for any unknown or null id.
 */
package com.brateto.quest.model;

public enum QuestCollectibleType {
    PARCHMENT, BOOK, TRINKET;

    public String id() { return name().toLowerCase(); }

    public static QuestCollectibleType fromId(String id) {
        for (QuestCollectibleType t : values()) {
            if (t.id().equals(id)) return t;
        }
        return PARCHMENT;
    }
}
