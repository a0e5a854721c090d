/*
 * Defines and registers two entity types, a coin pile and a quest collectible, each under a key in
 * the "brateto" namespace. Registration runs in static initializers, so it happens when the class
 * first loads. Each type also gets one helper that builds an instance, places it at given
 * coordinates and fills in its data.
 */
package com.brateto;

import com.brateto.coins.entity.CoinPileEntity;
import com.brateto.quest.entity.QuestCollectibleEntity;
import com.brateto.quest.model.QuestCollectibleType;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModEntities {

    /**
     * Declared above COIN_PILE because static fields initialize in text order, and the builder
     * reads this key through method_5905.
     */
    private static final class_5321<class_1299<?>> COIN_PILE_KEY =
        class_5321.method_29179(class_7924.field_41266, class_2960.method_60655("brateto", "coin_pile"));

    public static final class_1299<CoinPileEntity> COIN_PILE = class_2378.method_39197(
        class_7923.field_41177,
        COIN_PILE_KEY,
        class_1299.class_1300.<CoinPileEntity>method_5903(
                (class_1299<CoinPileEntity> type, class_1937 world) -> new CoinPileEntity(type, world),
                class_1311.field_17715
            )
            .method_17687(0.75f, 0.25f)
            .method_27299(8)
            .method_5905(COIN_PILE_KEY)
    );

    /**
     * Builds a coin pile from the registered COIN_PILE type, moves it to (x, y, z), sets its coin
     * count and records the same point as its spawn, then returns it; no call in this method adds
     * it to world.
     */
    public static CoinPileEntity spawnCoinPileEntity(class_1937 world, double x, double y, double z,
                                                      int amount) {
        CoinPileEntity coinPile = new CoinPileEntity(COIN_PILE, world);
        coinPile.method_5814(x, y, z);
        coinPile.setCoinAmount(amount);
        coinPile.setSpawn(x, y, z);
        return coinPile;
    }
    
	
	// Quest Collectible Entity

    private static final class_5321<class_1299<?>> QUEST_COLLECTIBLE_KEY =
        class_5321.method_29179(class_7924.field_41266, class_2960.method_60655("brateto", "quest_collectible"));

    /**
     * Registered the same way as COIN_PILE, with its key likewise declared just before it; only
     * the method_17687 pair differs.
     */
    public static final class_1299<QuestCollectibleEntity> QUEST_COLLECTIBLE = class_2378.method_39197(
        class_7923.field_41177,
        QUEST_COLLECTIBLE_KEY,
        class_1299.class_1300.<QuestCollectibleEntity>method_5903(
            (class_1299<QuestCollectibleEntity> type, class_1937 world) -> new QuestCollectibleEntity(type, world),
            class_1311.field_17715
        )
            .method_17687(0.5f, 0.5f)
            .method_27299(8)
            .method_5905(QUEST_COLLECTIBLE_KEY)
    );

    /**
     * Follows spawnCoinPileEntity: build from QUEST_COLLECTIBLE, position it, then copy type,
     * title and content onto the entity before returning it.
     */
    public static QuestCollectibleEntity spawnQuestCollectibleEntity(class_1937 world, double x, double y, double z,
                                                                      QuestCollectibleType type, String title, String content) {
        QuestCollectibleEntity entity = new QuestCollectibleEntity(QUEST_COLLECTIBLE, world);
        entity.method_5814(x, y, z);
        entity.setCollectibleType(type);
        entity.setTitle(title);
        entity.setContent(content);
        return entity;
    }

    /**
     * Calling this empty method loads the class and so runs both registrations.
     */
    public static void initialize() {}
}
