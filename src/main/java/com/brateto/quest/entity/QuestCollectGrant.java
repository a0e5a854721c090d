package com.brateto.quest.entity;

import com.brateto.ModItems;
import com.brateto.quest.item.QuestCollectibleItem;
import com.brateto.quest.model.QuestCollectibleType;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5251;

/**
 * Handles granting a collectible item to a player when they interact with its entity.
 */
public class QuestCollectGrant {

	/**
	 * Try to give the corresponding quest item to the player and mark it collected.
	 * @return true if the item was granted; false if the player had already collected it.
	 */
	public static boolean collect(QuestCollectibleEntity entity, class_3222 player) {
		// The collected check comes first, so a repeat interaction creates no stack, drops nothing
		// and sends no feedback.
		if (entity.hasCollected(player.method_5667())) {
			return false;
		}

		class_1792 itemType = resolveItem(entity.getCollectibleType());
		class_1799 stack = QuestCollectibleItem.create(
				itemType,
				entity.getCollectibleType(),
				entity.getTitle(),
				entity.getContent()
		);

		// If the inventory cannot take the whole stack, the stack is dropped at the player
		// instead, so the item is never lost.
		if (!player.method_31548().method_7394(stack)) {
			player.method_7328(stack, false);
		}

		// Mark as collected by this player (entity stays for other players)
		entity.markCollected(player.method_5667());

		// Feedback and particles run only after markCollected, so they fire once per player for
		// this entity.
		sendFeedback(player, entity);
		spawnParticles(entity);
		return true;
	}

	/**
	 * Any type other than BOOK or TRINKET falls back to parchment, matching the entity's default
	 * type string.
	 */
	public static class_1792 resolveItem(QuestCollectibleType type) {
		return switch (type) {
			case BOOK -> ModItems.QUEST_BOOK;
			case TRINKET -> ModItems.QUEST_TRINKET;
			default -> ModItems.QUEST_PARCHMENT;
		};
	}

	private static void sendFeedback(class_3222 player, QuestCollectibleEntity entity) {
		String verb = switch (entity.getCollectibleType()) {
			case BOOK -> "You pick up the book";
			case TRINKET -> "You pocket the trinket";
			default -> "You unroll the parchment";
		};
		player.method_64398(class_2561.method_43470(verb + ": " + entity.getTitle())
				.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))));
	}

	private static void spawnParticles(QuestCollectibleEntity entity) {
		if (entity.method_73183() instanceof class_3218 serverWorld) {
			serverWorld.method_65096(class_2398.field_11215,
					entity.method_23317(),
					entity.method_23318() + 0.25,
					entity.method_23321(),
					15, 0.2, 0.2, 0.2, 0.1);
		}
	}
}
