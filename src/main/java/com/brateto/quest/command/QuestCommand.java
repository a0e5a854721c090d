/*
 * Builds one Brigadier command tree, and each executable leaf passes its parsed arguments to one
 * static handler. Handlers that need a position first require the source entity to be a server
 * player, and report an error and return 0 otherwise. Each handler's return value is the command
 * result: 1 for a place, give or remove, 0 on failure or an empty list, and the count for list.
 * Collectible types are parsed from a plain string through QuestCollectibleType.fromId, with
 * TYPE_SUGGESTIONS offering every type id for tab completion.
 */
package com.brateto.quest.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.brateto.ModEntities;
import com.brateto.quest.entity.QuestCollectGrant;
import com.brateto.quest.entity.QuestCollectibleEntity;
import com.brateto.quest.item.QuestCollectibleItem;
import com.brateto.quest.model.QuestCollectibleType;

import java.util.List;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5251;

/**
 * Admin quest commands for managing collectible entities.
 *
 * <ul>
 *   <li>{@code /quest collectible place <type> <title> <content>}
 *       — spawns a collectible entity at the player's position</li>
 *   <li>{@code /quest collectible give <player> <type> <title> <content>}
 *       — puts one collectible item in the target's inventory, or drops it if full</li>
 *   <li>{@code /quest collectible remove} — deletes the nearest collectible within 10 blocks</li>
 *   <li>{@code /quest collectible list} — lists all collectibles in the current dimension</li>
 * </ul>
 *
 * <p>Requires {@code brateto.quest.admin} permission or OP level 4 as fallback.
 */
public class QuestCommand {

    /**
     * Suggests every enum value's id regardless of what has been typed so far. Filtering by prefix
     * is left to the builder and client.
     */
    private static final SuggestionProvider<class_2168> TYPE_SUGGESTIONS = (ctx, builder) -> {
        for (QuestCollectibleType type : QuestCollectibleType.values()) {
            builder.suggest(type.id());
        }
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate hides the whole tree unless all three conditions hold. The source
        // must have a player (method_44023 non-null), that player must pass method_68878, and the
        // permission check must succeed. A console source therefore cannot see any subcommand.
        dispatcher.register(
                class_2170.method_9247("quest")
                .requires(src -> src.method_44023() != null
                        && src.method_44023().method_68878()
                        && Permissions.check(src, "brateto.quest.admin", 4))
                .then(class_2170.method_9247("collectible")
                    .then(class_2170.method_9247("place")
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                            .suggests(TYPE_SUGGESTIONS)
                            .then(class_2170.method_9244("title", StringArgumentType.string())
                                .then(class_2170.method_9244("content", StringArgumentType.greedyString())
                                    .executes(ctx -> placeCollectible(
                                            ctx.getSource(),
                                            StringArgumentType.getString(ctx, "type"),
                                            StringArgumentType.getString(ctx, "title"),
                                            StringArgumentType.getString(ctx, "content")
                                    ))
                                )
                            )
                        )
                    )
                    .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("type", StringArgumentType.word())
                                .suggests(TYPE_SUGGESTIONS)
                                .then(class_2170.method_9244("title", StringArgumentType.string())
                                    .then(class_2170.method_9244("content", StringArgumentType.greedyString())
                                        .executes(ctx -> giveCollectible(
                                                ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                StringArgumentType.getString(ctx, "type"),
                                                StringArgumentType.getString(ctx, "title"),
                                                StringArgumentType.getString(ctx, "content")
                                        ))
                                    )
                                )
                            )
                        )
                    )
                    .then(class_2170.method_9247("remove")
                        .executes(ctx -> removeNearest(ctx.getSource()))
                    )
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> listCollectibles(ctx.getSource()))
                    )
                )
        );
    }

    // ── sub-commands ─────────────────────────────────────────────────────────

    private static int placeCollectible(class_2168 source,
                                        String typeId, String title, String content) {
        // Pattern matching both checks the type and binds the player used for the spawn position.
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Must be run by a player."));
            return 0;
        }
        QuestCollectibleType type = QuestCollectibleType.fromId(typeId);
        class_3218 level = source.method_9225();
        // The collectible is raised 0.75 above the player's feet coordinate. For example, a player
        // at y=64.0 produces an entity at y=64.75.
        double x = player.method_23317(), y = player.method_23318() + 0.75, z = player.method_23321();

        // The helper builds the entity, and passing it to method_8649 on the level is what puts it
        // into the world.
        QuestCollectibleEntity entity = ModEntities.spawnQuestCollectibleEntity(level, x, y, z, type, title, content);
        level.method_8649(entity);

        // The message is built lazily through a supplier and broadcast (true) to other operators,
        // colored gold 0xFFD700.
        source.method_9226(() -> class_2561.method_43470("Placed " + type.id() + " collectible: \"" + title + "\"")
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))), true);
        return 1;
    }

    /**
     * No player check is needed here because the target comes from the player argument, not from
     * the command source.
     */
    private static int giveCollectible(class_2168 source,
                                       class_3222 target, String typeId, String title, String content) {
        QuestCollectibleType type = QuestCollectibleType.fromId(typeId);
        // The item comes from the type through QuestCollectGrant.resolveItem. Title and content
        // are then attached to the stack by QuestCollectibleItem.create.
        class_1799 stack = QuestCollectibleItem.create(QuestCollectGrant.resolveItem(type), type, title, content);
        if (!target.method_31548().method_7394(stack)) {
            target.method_7328(stack, false);
        }
        source.method_9226(() -> class_2561.method_43470("Gave \"" + title + "\" to " + target.method_7334().name())
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))), true);
        // The target is messaged separately from the source's feedback. An admin giving to
        // themselves sees both lines.
        target.method_64398(class_2561.method_43470("You received a quest item: " + title)
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))));
        return 1;
    }

    private static int removeNearest(class_2168 source) {
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Must be run by a player."));
            return 0;
        }
        class_3218 level = source.method_9225();
        // The box grows the player's bounding box by 10 along every axis, so it is a cube, not a
        // sphere. A collectible 10 blocks off on each axis is about 17.3 blocks away yet is still
        // found.
        class_238 searchBox = player.method_5829().method_1014(10.0);
        List<QuestCollectibleEntity> nearby = level.method_8390(
                QuestCollectibleEntity.class, searchBox, e -> true);
        if (nearby.isEmpty()) {
            source.method_9213(class_2561.method_43470("No quest collectibles within 10 blocks."));
            return 0;
        }
        // This picks the smallest distance to the player as measured by method_5858. orElseThrow
        // cannot throw because the empty case returned above.
        QuestCollectibleEntity nearest = nearby.stream()
                .min((a, b) -> Double.compare(a.method_5858(player), b.method_5858(player)))
                .orElseThrow();
        // The title is read before method_31472 so the confirmation message can still show it.
        String removedTitle = nearest.getTitle();
        nearest.method_31472();
        source.method_9226(() -> class_2561.method_43470("Removed collectible: \"" + removedTitle + "\"")
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF8888))), true);
        return 1;
    }

    private static int listCollectibles(class_2168 source) {
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Must be run by a player."));
            return 0;
        }
        class_3218 level = source.method_9225();
        // Horizontally the box follows the level's bounds from method_8621. Vertically it is fixed
        // from -64 to 320, so collectibles above or below that band are not listed.
        class_238 everywhere = new class_238(
                level.method_8621().method_11976(), -64.0, level.method_8621().method_11958(),
                level.method_8621().method_11963(), 320.0, level.method_8621().method_11977());
        List<QuestCollectibleEntity> all = level.method_8390(
                QuestCollectibleEntity.class, everywhere, e -> true);
        // This feedback is not broadcast (false), because listing changes nothing worth telling
        // other operators about.
        if (all.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No quest collectibles in this dimension.")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xAAAAAA))), false);
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Quest collectibles (" + all.size() + "):")
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD700))), false);
        for (QuestCollectibleEntity e : all) {
            // Each entry prints its type id, quoted title and coordinates to one decimal. A typed
            // example looks like "  [note] "Old Map" at 12.3, 64.8, -5.5".
            String line = String.format("  [%s] \"%s\" at %.1f, %.1f, %.1f",
                    e.getCollectibleType().id(), e.getTitle(),
                    e.method_23317(), e.method_23318(), e.method_23321());
            source.method_9226(() -> class_2561.method_43470(line)
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xDDDDDD))), false);
        }
        // The result equals the number listed. For example, three collectibles return 3 after four
        // chat lines, the header plus one line each.
        return all.size();
    }
}
