package com.brateto.quest.entity;

import com.brateto.quest.model.CollectorSerializer;
import com.brateto.quest.model.QuestCollectibleType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5251;

import org.jspecify.annotations.NonNull;

/**
 * A collectible entity that appears in the world near quest-relevant locations.
 * Each entity has a type (parchment, book, trinket) and holds quest flavor text.
 * Uses shared entity data for type, individual NBT for title/content.
 * Includes a per-player collected set so the entity stays visible for other players.
 *
 * This entity has no physics, never takes damage, and can be collected by any player
 * to receive a quest item in their inventory.
 */
public class QuestCollectibleEntity extends class_1297 {

	/**
	 * Type is synced entity data so the client renderer can read it, while title, content and
	 * collectors are kept only in this instance and its saved data.
	 */
	private static final class_2940<String> COLLECTIBLE_TYPE = class_2945.method_12791(
			QuestCollectibleEntity.class, class_2943.field_13326);

	private String title = "Unknown";
	private String content = "";
	/**
	 * Collected state is per player UUID, so one player collecting does not hide or consume the
	 * entity for anyone else.
	 */
	private final Set<UUID> collectors = new HashSet<>();

	public QuestCollectibleEntity(class_1299<?> type, class_1937 world) {
		super(type, world);
		this.method_5875(true); // No gravity
		this.field_5960 = true; // Ignore physics
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		// Default "parchment" keeps getCollectibleType valid before setCollectibleType is called.
		builder.method_56912(COLLECTIBLE_TYPE, "parchment");
	}

	public void setCollectibleType(QuestCollectibleType type) {
		this.field_6011.method_12778(COLLECTIBLE_TYPE, type.id());
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public QuestCollectibleType getCollectibleType() {
		// The synced string is mapped back on every call, so an unknown stored id resolves however
		// fromId handles it.
		return QuestCollectibleType.fromId(this.field_6011.method_12789(COLLECTIBLE_TYPE));
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public boolean hasCollected(UUID playerId) {
		return collectors.contains(playerId);
	}

	public void markCollected(UUID playerId) {
		collectors.add(playerId);
	}

	@Override
	public boolean method_5863() {
		return true;
	}

	@Override
	public boolean method_5732() {
		return false;
	}

	@Override
	public boolean method_64397(@NonNull class_3218 serverLevel, @NonNull class_1282 damageSource, float amount) {
		return false; // Indestructible
	}

	@Override
	public boolean method_5851() {
		return true; // Can be targeted
	}

	@Override
	public @NonNull class_1269 method_5688(@NonNull class_1657 player, @NonNull class_1268 hand) {
		// Only the main hand is handled, so one click does not collect twice through both hands.
		if (hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}

		// The client side reports success without granting, and the grant runs only on the server.
		if (this.method_73183().method_8608()) {
			return class_1269.field_5812;
		}

		// Interactions from any player that is not a server player are passed through unhandled.
		if (!(player instanceof class_3222 sp)) {
			return class_1269.field_5811;
		}

		boolean collected = QuestCollectGrant.collect(this, sp);
		if (!collected) {
			sp.method_64398(class_2561.method_43470("You have already collected: " + title)
					.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xAAAAAA))));
		}
		// Success is returned even when already collected, so the interaction is consumed and the
		// gray message stays the only response.
		return class_1269.field_5812;
	}

	@Override
	public void method_5773() {
		super.method_5773();

		// Gentle sparkle particle on server side
		if (!this.method_73183().method_8608() && this.method_73183().method_75260() % 40 == 0) {
			((class_3218) this.method_73183()).method_65096(class_2398.field_11207,
					this.method_23317(),
					this.method_23318() + 0.25,
					this.method_23321(),
					1, 0.1, 0.1, 0.1, 0.02);
		}
	}

	@Override
	protected void method_5749(class_11368 input) {
		// Missing keys fall back to the same defaults as the fields, so older or partial saved
		// data still loads.
		this.field_6011.method_12778(COLLECTIBLE_TYPE, input.method_71428("CollectibleType", "parchment"));
		this.title = input.method_71428("CollectibleTitle", "Unknown");
		this.content = input.method_71428("CollectibleContent", "");
		// Clearing before adding makes a reload replace the collector set instead of merging with
		// it.
		this.collectors.clear();
		this.collectors.addAll(CollectorSerializer.deserialize(input.method_71428("Collectors", "")));
	}

	@Override
	protected void method_5652(class_11372 output) {
		output.method_71469("CollectibleType", this.field_6011.method_12789(COLLECTIBLE_TYPE));
		output.method_71469("CollectibleTitle", this.title);
		output.method_71469("CollectibleContent", this.content);
		output.method_71469("Collectors", CollectorSerializer.serialize(collectors));
	}
}
