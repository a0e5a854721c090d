/*
 * Builds and reads quest items that carry a type, a title and a body text in the stack's NBT
 * component. The static create method writes the QuestType, QuestTitle and QuestContent keys and
 * names the stack after the title. When a player uses the item, method_7836 reads those same keys
 * back. It then sends the text to that player as colored chat lines, styled by type. The key
 * strings in both methods must stay in step, or reading falls back to defaults.
 */
package com.brateto.quest.item;

import com.brateto.quest.model.QuestCollectibleType;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5251;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Item that can be right-clicked in the player's hand to read its quest text.
 * Three variants: parchment, bound book, exotic trinket.
 * Quest text is stored as NBT data on the ItemStack.
 */
public class QuestCollectibleItem extends class_1792 {

	public QuestCollectibleItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		// Off-hand use returns field_5811 at once, so a main-hand click is the only one that shows
		// the text.
		if (hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}

		// The client side stops here without messages; the chat lines are sent only from the
		// server side.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}

		class_1799 itemStack = user.method_5998(hand);
		class_9279 nbtComponent = itemStack.method_58694(class_9334.field_49628);
		class_3222 serverPlayer = (class_3222) user;

		// A stack with no NBT component, such as one not built by create, gets a single gray
		// notice and no quest text.
		if (nbtComponent == null) {
			serverPlayer.method_64398(class_2561.method_43470("This item has no content.")
					.method_27692(class_124.field_1080));
			return class_1269.field_5812;
		}

		class_2487 tag = nbtComponent.method_57461();
		// Any missing key falls back: the title to "Untitled", the content to "(empty)" and the
		// type to "parchment".
		String title = tag.method_10558("QuestTitle").orElse("Untitled");
		String content = tag.method_10558("QuestContent").orElse("(empty)");
		String typeId = tag.method_10558("QuestType").orElse("parchment");

		QuestCollectibleType type = QuestCollectibleType.fromId(typeId);

		// Parchment and book send a bold header, the content and a closing rule line, each in its
		// own colors; trinket sends only a header and the content.
		switch (type) {
			case PARCHMENT -> {
				serverPlayer.method_64398(class_2561.method_43470("─── " + title + " ───")
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xD4A842)).method_10982(true)));
				serverPlayer.method_64398(class_2561.method_43470(content)
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xF5E6C8))));
				serverPlayer.method_64398(class_2561.method_43470("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xD4A842))));
			}
			case BOOK -> {
				serverPlayer.method_64398(class_2561.method_43470("═══ " + title + " ═══")
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x8B6914)).method_10982(true)));
				serverPlayer.method_64398(class_2561.method_43470(content)
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xF0E0C0))));
				serverPlayer.method_64398(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x8B6914))));
			}
			case TRINKET -> {
				serverPlayer.method_64398(class_2561.method_43470("✦ Examining: " + title + " ✦")
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xC0A0FF)).method_10982(true)));
				serverPlayer.method_64398(class_2561.method_43470(content)
						.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xE0D0FF))));
			}
		}

		return class_1269.field_5812;
	}

	/**
	 * Create an ItemStack with quest content stored in NBT.
	 */
	public static class_1799 create(class_1792 item, QuestCollectibleType type, String title, String content) {
		class_1799 stack = new class_1799(item);

		class_2487 tag = new class_2487();
		// The type is saved as its id string so that method_7836 can turn it back into the enum
		// with fromId.
		tag.method_10582("QuestType", type.id());
		tag.method_10582("QuestTitle", title);
		tag.method_10582("QuestContent", content);

		stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));

		// Set custom display name with quest gold color
		stack.method_57379(class_9334.field_49631, class_2561.method_43470(title)
				.method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700)).method_10978(false)));

		return stack;
	}
}
