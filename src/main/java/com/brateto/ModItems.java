/*
 * Registers the mod's items as static fields at class load: a coin, a bucket for
 * ModFluids.POISON_WATER, three quest collectibles and a skull item tied to both skull blocks.
 * initialize then adds the coin, bucket and skull item to item groups through Fabric events; the
 * quest items join no group here.
 */
package com.brateto;

import com.brateto.quest.item.QuestCollectibleItem;

import java.util.function.Function;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1755;
import net.minecraft.class_1792;
import net.minecraft.class_1827;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItems {

	// Item registration helper
	public static <T extends class_1792> T register(String name, Function<class_1792.class_1793, T> itemFactory, class_1792.class_1793 settings) {
    	// Create the item instance
    	class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("brateto", name));
    	// The settings get the key through method_63686 before the factory builds the item, so the
    	// item and its registry entry share one key.
    	T item = itemFactory.apply(settings.method_63686(itemKey));

    	// Register the item
    	class_2378.method_39197(class_7923.field_41178, itemKey, item);

		return item;
	}

	// Register Item Groups
	public static void initialize() {
		// The lambdas read the static fields only when the event fires. Calling initialize has
		// already initialized the class, so those fields are set by then.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(itemGroup -> itemGroup.method_45421(ModItems.COIN));
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(itemGroup -> itemGroup.method_45421(ModItems.POISON_WATER_BUCKET));
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(itemGroup -> itemGroup.method_45421(ModItems.DISFIGURED_SKULL));
	}

	// Register Items
	
	public static final class_1792 COIN = register ("coin", class_1792::new, new class_1792.class_1793());
    /**
     * Referencing ModFluids.POISON_WATER loads ModFluids and builds the fluid object, but the
     * fluid is registered only by ModFluids.initialize.
     */
    public static final class_1792 POISON_WATER_BUCKET =
		register (
			"poison_water_bucket",
			props -> new class_1755(ModFluids.POISON_WATER, props),
			new class_1792.class_1793().method_7889(1)
		);
	/**
	 * All three quest items share QuestCollectibleItem::new and method_7889(1), and differ only in
	 * their registered name.
	 */
	public static final class_1792 QUEST_PARCHMENT = register("quest_parchment", QuestCollectibleItem::new, new class_1792.class_1793().method_7889(1));
    public static final class_1792 QUEST_BOOK = register("quest_book",QuestCollectibleItem::new, new class_1792.class_1793().method_7889(1));
    public static final class_1792 QUEST_TRINKET = register("quest_trinket",QuestCollectibleItem::new, new class_1792.class_1793().method_7889(1));
	/**
	 * Referencing both skull blocks loads ModBlocks if it is not loaded yet; method_7889 gets 64
	 * here instead of 1.
	 */
	public static final class_1792 DISFIGURED_SKULL = register (
	"disfigured_skull",
	props -> new class_1827(ModBlocks.DISFIGURED_SKULL, ModBlocks.DISFIGURED_WALL_SKULL, class_2350.field_11033, props),
	new class_1792.class_1793().method_7889(64)
);

}
