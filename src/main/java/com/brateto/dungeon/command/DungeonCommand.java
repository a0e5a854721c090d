/*
 * Registers the /dungeon admin command tree and carries out each subcommand against shared dungeon
 * stores and managers. init hands in suppliers for every collaborator, and register builds the
 * Brigadier tree whose executes callbacks call the private handlers; init has to run before any
 * command or suggestion is used, since each of them calls get() on these static suppliers. Most
 * handlers first find the dungeon section the player stands in through resolveDungeonAtPlayer,
 * then either place something at the point getLookTarget finds or pick the stored entry nearest
 * the player by squared distance. Zones, puzzle areas and end zones are edited by rebuilding them
 * with a changed copy of their list and writing them back through replace or upsert. Refusals send
 * a red message and return 0; successful actions return 1 and non-empty listings return their
 * entry count.
 */
package com.brateto.dungeon.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.brateto.coins.entity.CoinPileEntity;
import com.brateto.dungeon.DungeonCoinRespawnManager;
import com.brateto.dungeon.MobSpawnZoneManager;
import com.brateto.dungeon.PuzzleRewardManager;
import com.brateto.dungeon.PuzzleSelectionState;
import com.brateto.dungeon.model.DungeonChestEntry;
import com.brateto.dungeon.model.DungeonChestStore;
import com.brateto.dungeon.model.DungeonCoinEntry;
import com.brateto.dungeon.model.DungeonCoinStore;
import com.brateto.dungeon.model.DungeonEndZone;
import com.brateto.dungeon.model.DungeonEndZoneStore;
import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.MobSpawnEntry;
import com.brateto.dungeon.model.MobSpawnZone;
import com.brateto.dungeon.model.MobSpawnZoneStore;
import com.brateto.dungeon.model.PuzzleArea;
import com.brateto.dungeon.model.PuzzleAreaStore;
import com.brateto.dungeon.model.PuzzleProgressTracker;
import com.brateto.dungeon.model.PuzzleType;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * /dungeon zone add <name> <radius>         — set trigger pos + radius at look point (player must be in dungeon)
 * /dungeon zone addmob <zone-name> <entity-type> [count]  — add mob at look point to zone
 * /dungeon zone list [dungeon]              — list zones
 * /dungeon zone remove <zone-name>          — remove a zone in your dungeon
 * /dungeon zone remove in <dungeon> <zone-name> — remove a zone in the given dungeon
 * /dungeon zone test <zone-name>            — fire a zone manually for testing
 * /dungeon coin add <amount>                — register and spawn a coin pile of that value at the look point
 * /dungeon coin list [dungeon]              — list registered dungeon coins
 * /dungeon coin remove                      — remove the nearest coin entry and its coin pile entity
 * /dungeon puzzle pos1 / pos2               — set a corner of the area bounds at the look point
 * /dungeon puzzle area define <puzzle-id> <type> <message> — save area once pos1/pos2 are set
 * /dungeon puzzle area remove <puzzle-id>   — remove a puzzle area
 * /dungeon puzzle area list                 — list all puzzle areas registered in your dungeon
 * /dungeon puzzle bar add <puzzle-id>       — register the block you are looking at as a bar for that puzzle
 * /dungeon puzzle bar remove <puzzle-id>    — remove the nearest bar position for that puzzle
 * /dungeon puzzle solved <puzzle-id>        — mark a puzzle as solved (unlocks its bars, records run progress)
 * /dungeon puzzle reset <puzzle-id>         — clear run progress and restore its bars
 */
public class DungeonCommand {

    /**
     * Each collaborator is held as a supplier and fetched with get() on every call, so a handler
     * uses whatever instance its supplier returns at that moment; all of these stay null until
     * init runs, and any command or suggestion used before then fails with a NullPointerException.
     */
    private static Supplier<MobSpawnZoneStore> storeSupplier;
    private static Supplier<LandManager> landMgrSupplier;
    private static Supplier<MobSpawnZoneManager> managerSupplier;
    private static Supplier<DungeonCoinStore> coinStoreSupplier;

    /**
     * Used only by addCoin, which calls spawnEntry right after storing an entry so the coin pile
     * exists in the world as soon as the command succeeds.
     */
    private static Supplier<DungeonCoinRespawnManager> coinManagerSupplier;

    /**
     * Puzzle definitions live in the area store, while the tracker and reward manager are read
     * only by puzzle solved and puzzle reset, which both give up with 0 when either supplier
     * returns null.
     */
    private static Supplier<PuzzleAreaStore> puzzleStoreSupplier;
    private static Supplier<PuzzleProgressTracker> puzzleTrackerSupplier;
    private static Supplier<PuzzleRewardManager> puzzleRewardManagerSupplier;
    /**
     * Only reset-dungeon reads the player tracker, and it sends an error message when the supplier
     * yields null instead of failing.
     */
    private static Supplier<DungeonPlayerTracker> dungeonTrackerSupplier;
    /**
     * The chest store backs the chest subcommands and the end-zone store backs the endzone
     * subcommands; neither result is null-checked before use.
     */
    private static Supplier<DungeonChestStore> chestStoreSupplier;
    private static Supplier<DungeonEndZoneStore> endZoneStoreSupplier;

    /**
     * Each argument is stored in the static field of the same role; calling init again replaces
     * them for every later command and suggestion.
     */
    public static void init(
        Supplier<MobSpawnZoneStore> store,
        Supplier<LandManager> landMgr,
        Supplier<MobSpawnZoneManager> manager,
        Supplier<DungeonCoinStore> coinStore,
        Supplier<DungeonCoinRespawnManager> coinManager,
        Supplier<PuzzleAreaStore> puzzleStore,
        Supplier<PuzzleProgressTracker> puzzleTracker,
        Supplier<PuzzleRewardManager> puzzleRewardManager,
        Supplier<DungeonPlayerTracker> dungeonTracker,
        Supplier<DungeonChestStore> chestStore,
        Supplier<DungeonEndZoneStore> endZoneStore
    ) {
        storeSupplier = store;
        landMgrSupplier = landMgr;
        managerSupplier = manager;
        coinStoreSupplier = coinStore;
        coinManagerSupplier = coinManager;
        puzzleStoreSupplier = puzzleStore;
        puzzleTrackerSupplier = puzzleTracker;
        puzzleRewardManagerSupplier = puzzleRewardManager;
        dungeonTrackerSupplier = dungeonTracker;
        chestStoreSupplier = chestStore;
        endZoneStoreSupplier = endZoneStore;
    }

    /**
     * Suggests the name of every DUNGEON-type section; escapeIfRequired wraps names that a bare
     * word cannot hold in quotes, which the string() dungeon arguments can parse back. A null
     * LandManager yields an empty suggestion list.
     */
    private static final SuggestionProvider<class_2168> DUNGEON_SUGGESTIONS = (ctx, builder) -> {
        LandManager mgr = landMgrSupplier.get();
        if (mgr != null) {
            mgr.all().stream()
                .filter(s -> s.type == LandSectionType.DUNGEON)
                .map(s -> StringArgumentType.escapeIfRequired(s.name))
                .forEach(builder::suggest);
        }
        return builder.buildFuture();
    };

    /**
     * Offers zone names only when the source is a player standing in a dungeon section, and only
     * that dungeon's zones, matching how the zone handlers without a dungeon argument pick their
     * target.
     */
    private static final SuggestionProvider<class_2168> ZONE_NAME_SUGGESTIONS = (ctx, builder) -> {
        class_1297 entity = ctx.getSource().method_9228();
        if (entity instanceof class_3222) {
            LandSection dungeon = resolveDungeonAtPlayer(ctx.getSource());
            if (dungeon != null) {
                storeSupplier.get().getZoneNamesForDungeon(dungeon.id).forEach(builder::suggest);
            }
        }
        return builder.buildFuture();
    };

    /**
     * Reads the dungeon argument typed earlier on the same line so remove in <dungeon> can list
     * that dungeon's zones. getString throws IllegalArgumentException when the context holds no
     * dungeon argument yet, which the catch turns into an empty list; a missing or non-DUNGEON
     * section also gives no suggestions.
     */
    private static final SuggestionProvider<class_2168> ZONE_NAME_IN_DUNGEON_SUGGESTIONS = (ctx, builder) -> {
        try {
            String dungeonArg = StringArgumentType.getString(ctx, "dungeon");
            LandSection section = landMgrSupplier.get().resolve(dungeonArg);
            if (section != null && section.type == LandSectionType.DUNGEON) {
                storeSupplier.get().getZoneNamesForDungeon(section.id)
                    .forEach(builder::suggest);
            }
        } catch (IllegalArgumentException ignored) {}
        return builder.buildFuture();
    };

    /**
     * Same location rule as ZONE_NAME_SUGGESTIONS, but lists puzzle ids from the puzzle store for
     * the dungeon the player stands in.
     */
    private static final SuggestionProvider<class_2168> PUZZLE_ID_SUGGESTIONS = (ctx, builder) -> {
        if (ctx.getSource().method_9228() instanceof class_3222) {
            LandSection dungeon = resolveDungeonAtPlayer(ctx.getSource());
            if (dungeon != null) {
                puzzleStoreSupplier.get().getPuzzleIdsForDungeon(dungeon.id)
                    .forEach(builder::suggest);
            }
        }
        return builder.buildFuture();
    };

    /**
     * Suggests each PuzzleType name in lower case; puzzleAreaDefine upper-cases the typed word
     * before valueOf, so either spelling of a constant resolves.
     */
    private static final SuggestionProvider<class_2168> PUZZLE_TYPE_SUGGESTIONS = (ctx, builder) ->
        class_2172.method_9264(
            Arrays.stream(PuzzleType.values()).map(t -> t.name().toLowerCase()),
            builder
        );

    /**
     * Lists loot table ids from the server registry, keeping only those in the "brateto" namespace.
     * Any failure while walking the registry is swallowed, so the worst case is an empty
     * suggestion list and the command still works.
     */
    private static final SuggestionProvider<class_2168> LOOT_TABLE_SUGGESTIONS = (ctx, builder) -> {
        try {
            // The namespace filter only narrows the suggestions; the loot-table argument accepts
            // any identifier, and addChest stores whatever id is typed.
            ctx.getSource().method_9211()
                .method_58576()
                .method_58294()
                .method_46762(class_7924.field_50079)
                .method_46754()
                .map(key -> key.method_29177().toString())
                .filter(id -> id.startsWith("brateto:"))
                .forEach(builder::suggest);
        } catch (Exception ignored) {}
        return builder.buildFuture();
    };

    /**
     * Filters registry ids by whether they start with the lower-cased remaining input. The ids
     * compared are full namespace:path strings, so the input has to begin with the namespace: an
     * id x:y is matched by x: or x:y but not by y alone.
     */
    private static final SuggestionProvider<class_2168> ENTITY_TYPE_SUGGESTIONS = (ctx, builder) -> {
        String remaining = builder.getRemaining().toLowerCase();
        class_7923.field_41177.method_10235().stream()
            .map(class_2960::toString)
            .filter(id -> id.startsWith(remaining))
            .forEach(builder::suggest);
        return builder.buildFuture();
    };

    /**
     * Builds the whole /dungeon tree. The root requires a player source that passes the player
     * check and has the "brateto.dungeon.admin" permission, falling back to level 4. A console
     * source fails this check, so no subcommand can run without a player, and handlers can assume
     * method_9207 succeeds.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Each literal nests its arguments, and an executes on an inner node passes the parsed
        // values to a handler. Bounds come from the argument types: radius at least 0.1, count 1
        // to 20, coin amount and xp at least 1. addmob has executes both before and after count,
        // so leaving count out passes 1. Zone and puzzle names use word(), dungeon names use
        // string() so quoted names with spaces fit, and the puzzle message uses greedyString(),
        // which takes the rest of the line and so must be the last argument.
        dispatcher.register(
            class_2170.method_9247("dungeon")
                .requires(src -> src.method_44023() != null
                    && src.method_44023().method_68878()
                    && Permissions.check(src, "brateto.dungeon.admin", 4))
                .then(class_2170.method_9247("zone")
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("name", StringArgumentType.word())
                            .then(class_2170.method_9244("radius", DoubleArgumentType.doubleArg(0.1))
                                .executes(ctx -> addZone(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "name"),
                                    DoubleArgumentType.getDouble(ctx, "radius"))))))
                    .then(class_2170.method_9247("addmob")
                        .then(class_2170.method_9244("zone-name", StringArgumentType.word())
                            .suggests(ZONE_NAME_SUGGESTIONS)
                            .then(class_2170.method_9244("entity-type", class_2232.method_9441())
                                .suggests(ENTITY_TYPE_SUGGESTIONS)
                                .executes(ctx -> addMob(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "zone-name"),
                                    class_2232.method_9443(ctx, "entity-type").toString(),
                                    1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 20))
                                    .executes(ctx -> addMob(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "zone-name"),
                                        class_2232.method_9443(ctx, "entity-type").toString(),
                                        IntegerArgumentType.getInteger(ctx, "count")))))))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> listZones(ctx.getSource(), null))
                        .then(class_2170.method_9244("dungeon", StringArgumentType.string())
                            .suggests(DUNGEON_SUGGESTIONS)
                            .executes(ctx -> listZones(ctx.getSource(),
                                StringArgumentType.getString(ctx, "dungeon")))))
                    .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("zone-name", StringArgumentType.word())
                            .suggests(ZONE_NAME_SUGGESTIONS)
                            .executes(ctx -> removeZone(ctx.getSource(),
                                null,
                                StringArgumentType.getString(ctx, "zone-name"))))
                        .then(class_2170.method_9247("in")
                            .then(class_2170.method_9244("dungeon", StringArgumentType.string())
                                .suggests(DUNGEON_SUGGESTIONS)
                                .then(class_2170.method_9244("zone-name", StringArgumentType.word())
                                    .suggests(ZONE_NAME_IN_DUNGEON_SUGGESTIONS)
                                    .executes(ctx -> removeZone(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "dungeon"),
                                        StringArgumentType.getString(ctx, "zone-name")))))))
                    .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("zone-name", StringArgumentType.word())
                            .suggests(ZONE_NAME_SUGGESTIONS)
                            .executes(ctx -> testZone(ctx.getSource(),
                                StringArgumentType.getString(ctx, "zone-name"))))))

                .then(class_2170.method_9247("coin")
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                            .executes(ctx -> addCoin(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "amount")))))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> listCoins(ctx.getSource(), null))
                        .then(class_2170.method_9244("dungeon", StringArgumentType.string())
                            .suggests(DUNGEON_SUGGESTIONS)
                            .executes(ctx -> listCoins(ctx.getSource(),
                                StringArgumentType.getString(ctx, "dungeon")))))
                    .then(class_2170.method_9247("remove")
                        .executes(ctx -> removeCoin(ctx.getSource()))))

                .then(class_2170.method_9247("puzzle")
                    .then(class_2170.method_9247("pos1")
                        .executes(ctx -> puzzleSetPos(ctx.getSource(), 1)))
                    .then(class_2170.method_9247("pos2")
                        .executes(ctx -> puzzleSetPos(ctx.getSource(), 2)))
                    .then(class_2170.method_9247("area")
                        .then(class_2170.method_9247("define")
                            .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                    .suggests(PUZZLE_TYPE_SUGGESTIONS)
                                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                        .executes(ctx -> puzzleAreaDefine(ctx.getSource(),
                                            StringArgumentType.getString(ctx, "puzzleId"),
                                            StringArgumentType.getString(ctx, "type"),
                                            StringArgumentType.getString(ctx, "message")))))))
                        .then(class_2170.method_9247("remove")
                            .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                                .suggests(PUZZLE_ID_SUGGESTIONS)
                                .executes(ctx -> puzzleAreaRemove(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "puzzleId")))))
                        .then(class_2170.method_9247("list")
                            .executes(ctx -> puzzleAreaList(ctx.getSource()))))
                    .then(class_2170.method_9247("bar")
                        .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                                .suggests(PUZZLE_ID_SUGGESTIONS)
                                .executes(ctx -> puzzleBarAdd(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "puzzleId")))))
                        .then(class_2170.method_9247("remove")
                            .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                                .suggests(PUZZLE_ID_SUGGESTIONS)
                                .executes(ctx -> puzzleBarRemove(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "puzzleId"))))))
                    .then(class_2170.method_9247("solved")
                        .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                            .suggests(PUZZLE_ID_SUGGESTIONS)
                            .executes(ctx -> puzzleSolved(ctx.getSource(),
                                StringArgumentType.getString(ctx, "puzzleId")))))
                    .then(class_2170.method_9247("reset")
                        .then(class_2170.method_9244("puzzleId", StringArgumentType.word())
                            .suggests(PUZZLE_ID_SUGGESTIONS)
                            .executes(ctx -> puzzleReset(ctx.getSource(),
                                StringArgumentType.getString(ctx, "puzzleId"))))))

                .then(class_2170.method_9247("chest")
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("loot-table", class_2232.method_9441())
                            .suggests(LOOT_TABLE_SUGGESTIONS)
                            .executes(ctx -> addChest(ctx.getSource(),
                                class_2232.method_9443(ctx, "loot-table").toString()))))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> listChests(ctx.getSource(), null))
                        .then(class_2170.method_9244("dungeon", StringArgumentType.string())
                            .suggests(DUNGEON_SUGGESTIONS)
                            .executes(ctx -> listChests(ctx.getSource(),
                                StringArgumentType.getString(ctx, "dungeon")))))
                    .then(class_2170.method_9247("remove")
                        .executes(ctx -> removeChest(ctx.getSource()))))

                .then(class_2170.method_9247("endzone")
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("xp", IntegerArgumentType.integer(1))
                            .executes(ctx -> endZoneSet(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "xp")))))
                    .then(class_2170.method_9247("tile")
                        .then(class_2170.method_9247("add")
                            .executes(ctx -> endZoneTileAdd(ctx.getSource())))
                        .then(class_2170.method_9247("remove")
                            .executes(ctx -> endZoneTileRemove(ctx.getSource()))))
                    .then(class_2170.method_9247("remove")
                        .executes(ctx -> endZoneRemove(ctx.getSource())))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> endZoneList(ctx.getSource()))))

                .then(class_2170.method_9247("reset-dungeon")
                    .executes(ctx -> resetDungeon(ctx.getSource())))
        );
    }

    /**
     * Creates a mob spawn zone in the dungeon the player stands in, refusing a name already used
     * in that dungeon; the check is per dungeon, so the same name may exist in another one.
     */
    private static int addZone(class_2168 source, String name, double radius)
            throws CommandSyntaxException {
        // The throws clause exists for method_9207, the only call here that can raise
        // CommandSyntaxException; Brigadier reports such an exception to the sender.
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        MobSpawnZoneStore store = storeSupplier.get();
        if (store.nameExistsInDungeon(section.id, name)) {
            source.method_9213(class_2561.method_43470("§cA zone named \"" + name + "\" already exists in this dungeon."));
            return 0;
        }

        // The trigger is the floored look target. On a block hit that target is the top centre of
        // the block, so a hit at (10, 64, -3) gives (10.5, 65.0, -2.5) and a trigger of (10, 65,
        // -3), the block space above the one looked at; unlike the puzzle, chest and end-zone
        // handlers, no 1 is subtracted from y.
        double[] pos = getLookTarget(player);
        class_2338 trigger = new class_2338((int) Math.floor(pos[0]), (int) Math.floor(pos[1]), (int) Math.floor(pos[2]));
        // A fresh random UUID identifies the zone, and its mob list starts empty, to be filled by
        // addmob.
        MobSpawnZone zone = new MobSpawnZone(UUID.randomUUID(), section.id, name, trigger, radius, new ArrayList<>());
        store.addZone(zone);

        // The message shows integer trigger coordinates and the radius exactly as parsed, e.g.
        // radius=4.5.
        source.method_9226(() -> class_2561.method_43470(
            "§aZone §f\"" + name + "\"§a created in §f" + section.name + "§a at " +
            trigger.method_10263() + "," + trigger.method_10264() + "," + trigger.method_10260() +
            " radius=" + radius), false);
        return 1;
    }

    /**
     * Appends a spawn entry to an existing zone of the current dungeon, looked up by name within
     * that dungeon only.
     */
    private static int addMob(class_2168 source, String zoneName, String entityTypeId, int count)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        MobSpawnZoneStore store = storeSupplier.get();
        MobSpawnZone zone = store.getZoneByName(section.id, zoneName);
        if (zone == null) {
            source.method_9213(class_2561.method_43470("§cZone \"" + zoneName + "\" not found in dungeon §f" + section.name + "§c."));
            return 0;
        }

        // Mob coordinates keep their fractional parts, so on a block hit the mob point is the top
        // centre of the block, e.g. (10.5, 65.0, -2.5), while the chat message shows the floored
        // 10,65,-3.
        double[] pos = getLookTarget(player);
        MobSpawnEntry entry = new MobSpawnEntry(entityTypeId, pos[0], pos[1], pos[2], count);
        // The zone's mob list is copied, extended and passed in a new MobSpawnZone that keeps the
        // same id, name, trigger and radius; replaceZone then swaps it in, so the zone object is
        // never edited in place here.
        List<MobSpawnEntry> updatedMobs = new ArrayList<>(zone.mobs());
        updatedMobs.add(entry);
        store.replaceZone(new MobSpawnZone(zone.id(), zone.dungeonSectionId(), zone.name(), zone.triggerPos(), zone.triggerRadius(), updatedMobs));

        source.method_9226(() -> class_2561.method_43470(
            "§aAdded §f" + count + "x " + entityTypeId + "§a to zone §f\"" + zoneName + "\"§a at " +
            fmtPos(pos[0], pos[1], pos[2])), false);
        return 1;
    }

    /**
     * Lists zones for the dungeon the player stands in, or, when a dungeon argument is given, for
     * that section after checking it exists and is a DUNGEON. resolveSection sends the not-found
     * message itself, so this method just returns 0 there.
     */
    private static int listZones(class_2168 source, String dungeonArg) {
        LandSection section;
        if (dungeonArg == null) {
            section = resolveDungeonAtPlayer(source);
            if (section == null) {
                source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section. Use §f/dungeon zone list <dungeon>§c to specify one."));
                return 0;
            }
        } else {
            section = resolveSection(source, dungeonArg);
            if (section == null) return 0;
            if (section.type != LandSectionType.DUNGEON) {
                source.method_9213(class_2561.method_43470("§c\"" + dungeonArg + "\" is not a DUNGEON section."));
                return 0;
            }
        }

        // section is assigned in two branches and so is not effectively final; the lambdas passed
        // to method_9226 need this final copy to capture it.
        LandSection finalSection = section;
        List<MobSpawnZone> zones = storeSupplier.get().getZonesForDungeon(section.id);
        // An empty dungeon still counts as success and returns 1, while a non-empty listing
        // returns the number of zones shown.
        if (zones.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§7No zones defined for §f" + finalSection.name), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("§eZones for §f" + finalSection.name + "§e:"), false);
        for (MobSpawnZone z : zones) {
            // mobs counts entries in the zone's list, not the sum of their count fields.
            class_2338 tp = z.triggerPos();
            source.method_9226(() -> class_2561.method_43470(
                "§7  §f\"" + z.name() + "\"§7 — trigger=" +
                tp.method_10263() + "," + tp.method_10264() + "," + tp.method_10260() +
                " r=" + z.triggerRadius() + " mobs=" + z.mobs().size()), false);
        }
        return zones.size();
    }

    /**
     * Deletes a zone by name, from the player's current dungeon when dungeonArg is null or from
     * the named dungeon otherwise; the zone is found by name first and then removed by its id.
     */
    private static int removeZone(class_2168 source, String dungeonArg, String zoneName) {
        LandSection section;
        if (dungeonArg == null) {
            section = resolveDungeonAtPlayer(source);
            if (section == null) {
                source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
                return 0;
            }
        } else {
            section = resolveSection(source, dungeonArg);
            if (section == null) return 0;
            if (section.type != LandSectionType.DUNGEON) {
                source.method_9213(class_2561.method_43470("§c\"" + dungeonArg + "\" is not a DUNGEON section."));
                return 0;
            }
        }

        MobSpawnZoneStore store = storeSupplier.get();
        MobSpawnZone zone = store.getZoneByName(section.id, zoneName);
        if (zone == null) {
            source.method_9213(class_2561.method_43470("§cZone \"" + zoneName + "\" not found in dungeon §f" + section.name + "§c."));
            return 0;
        }
        store.removeZone(zone.id());
        source.method_9226(() -> class_2561.method_43470("§aZone §f\"" + zoneName + "\"§a removed from §f" + section.name), false);
        return 1;
    }

    /**
     * Fires a zone on demand: the manager's testZone receives the server and the zone id, and no
     * trigger-radius check is made in this method.
     */
    private static int testZone(class_2168 source, String zoneName) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        MobSpawnZone zone = storeSupplier.get().getZoneByName(section.id, zoneName);
        if (zone == null) {
            source.method_9213(class_2561.method_43470("§cZone \"" + zoneName + "\" not found in dungeon §f" + section.name + "§c."));
            return 0;
        }
        managerSupplier.get().testZone(source.method_9211(), zone.id());
        // The reported figure is the number of entries in the mob list; a zone with two entries of
        // count 3 each reports 2 mob type(s), not 6.
        source.method_9226(() -> class_2561.method_43470("§aTriggered zone §f\"" + zoneName + "\"§a (spawned " + zone.mobs().size() + " mob type(s))"), false);
        return 1;
    }

    /**
     * Registers a coin entry at the look target with the exact double coordinates and the given
     * value, then spawns its pile straight away.
     */
    private static int addCoin(class_2168 source, int amount) throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        double[] pos = getLookTarget(player);
        // The world id string comes from the source's world key and is stored with the entry next
        // to the dungeon section id; addChest and resolveDungeonAtPlayer build it the same way.
        String world = source.method_9225().method_27983().method_29177().toString();
        DungeonCoinEntry entry = new DungeonCoinEntry(
            UUID.randomUUID(), section.id, world, pos[0], pos[1], pos[2], amount);
        // The entry is stored before spawnEntry runs, so it stays registered even if spawning the
        // pile throws.
        coinStoreSupplier.get().add(entry);

        coinManagerSupplier.get().spawnEntry(entry);

        source.method_9226(() -> class_2561.method_43470(
            "§aRegistered §f" + amount + " coin(s)§a in §f" + section.name +
            "§a at " + fmtPos(pos[0], pos[1], pos[2])), false);
        return 1;
    }

    /**
     * Same two ways of choosing the dungeon as listZones, listing the coin entries of that
     * section.
     */
    private static int listCoins(class_2168 source, String dungeonArg) {
        LandSection section;
        if (dungeonArg == null) {
            section = resolveDungeonAtPlayer(source);
            if (section == null) {
                source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section. Use §f/dungeon coin list <dungeon>§c to specify one."));
                return 0;
            }
        } else {
            section = resolveSection(source, dungeonArg);
            if (section == null) return 0;
            if (section.type != LandSectionType.DUNGEON) {
                source.method_9213(class_2561.method_43470("§c\"" + dungeonArg + "\" is not a DUNGEON section."));
                return 0;
            }
        }

        LandSection finalSection = section;
        List<DungeonCoinEntry> coins = coinStoreSupplier.get().getForDungeon(section.id);
        if (coins.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§7No coins registered for §f" + finalSection.name), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("§eCoins for §f" + finalSection.name + "§e:"), false);
        // Entries are numbered from 1 in list order; idx and e are fresh per iteration, so each
        // message lambda captures its own values, and the bracketed UUID identifies the entry.
        for (int i = 0; i < coins.size(); i++) {
            DungeonCoinEntry e = coins.get(i);
            int idx = i + 1;
            source.method_9226(() -> class_2561.method_43470(
                "§7  #" + idx + " — §f" + e.coinAmount() + " coin(s)§7 at " +
                fmtPos(e.x(), e.y(), e.z()) + " [" + e.id() + "]"), false);
        }
        return coins.size();
    }

    /**
     * Removes the stored coin entry closest to the player, then discards one spawned pile near
     * that entry's position.
     */
    private static int removeCoin(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        List<DungeonCoinEntry> coins = coinStoreSupplier.get().getForDungeon(section.id);
        if (coins.isEmpty()) {
            source.method_9213(class_2561.method_43470("§cNo coins registered in §f" + section.name + "§c."));
            return 0;
        }

        // Nearness is squared straight-line distance from the player's coordinates to the entry's
        // stored coordinates; squaring keeps the order of plain distances, and orElseThrow cannot
        // fire because an empty list was refused above.
        double px = player.method_23317(), py = player.method_23318(), pz = player.method_23321();
        DungeonCoinEntry nearest = coins.stream()
            .min((a, b) -> Double.compare(distSq(a, px, py, pz), distSq(b, px, py, pz)))
            .orElseThrow();

        // The store entry goes first; if no pile is found in the search box below, only the entry
        // is removed and the message still reports success.
        coinStoreSupplier.get().remove(nearest.id());

        // Also discard the spawned coin pile closest to the removed entry (searched within 2 blocks)
        class_238 aabb = new class_238(
            nearest.x() - 2, nearest.y() - 2, nearest.z() - 2,
            nearest.x() + 2, nearest.y() + 2, nearest.z() + 2);
        // For an entry at (10.5, 65.0, -2.5) the box spans x 8.5 to 12.5, y 63 to 67 and z -4.5 to
        // -0.5; piles are ordered by method_5649 to the entry point and only the first one is
        // discarded, even when several lie inside the box.
        source.method_9225()
            .method_18467(CoinPileEntity.class, aabb)
            .stream()
            .min(Comparator.comparingDouble(e -> e.method_5649(nearest.x(), nearest.y(), nearest.z())))
            .ifPresent(e -> e.method_31472());

        source.method_9226(() -> class_2561.method_43470(
            "§aRemoved coin entry §f" + nearest.coinAmount() + " coin(s)§a at " +
            fmtPos(nearest.x(), nearest.y(), nearest.z())), false);
        return 1;
    }

    /**
     * Stores one corner of the pending puzzle selection under this player's UUID in
     * PuzzleSelectionState; it does not check that the player is in a dungeon, and puzzle area
     * define later reads both corners.
     */
    private static int puzzleSetPos(class_2168 source, int corner) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        double[] pos = getLookTarget(player);
        // Subtracting 1 from y undoes the +1.0 that getLookTarget adds on a block hit, so the
        // corner is the looked-at block itself: a hit at (10, 64, -3) yields target y 65.0 and
        // corner (10, 64, -3). On a miss the corner is one block below the point 5 blocks ahead.
        class_2338 bp = new class_2338(
            (int) Math.floor(pos[0]),
            (int) Math.floor(pos[1] - 1),
            (int) Math.floor(pos[2])
        );
        // Any corner value other than 1 sets pos2; register only passes 1 or 2.
        if (corner == 1) {
            PuzzleSelectionState.setPos1(player.method_5667(), bp);
            source.method_9226(() -> class_2561.method_43470(
                "§aPuzzle pos1 set to " + fmtPos(bp.method_10263(), bp.method_10264(), bp.method_10260())), false);
        } else {
            PuzzleSelectionState.setPos2(player.method_5667(), bp);
            source.method_9226(() -> class_2561.method_43470(
                "§aPuzzle pos2 set to " + fmtPos(bp.method_10263(), bp.method_10264(), bp.method_10260())), false);
        }
        return 1;
    }

    /**
     * Checks run in order: dungeon location, puzzle type, both corners set, then puzzle id free in
     * this dungeon; the first failure sends its message and returns 0 without storing anything.
     */
    private static int puzzleAreaDefine(class_2168 source,
                                        String puzzleId, String typeStr, String message)
                                        throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        PuzzleType type;
        try {
            // valueOf is case-sensitive, so the typed word is upper-cased first; an unknown name
            // throws IllegalArgumentException, caught here to send the list of types.
            type = PuzzleType.valueOf(typeStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("§cUnknown puzzle type \"" + typeStr +
                "\". Valid types: CANDLES, HEADS, LEVERS"));
            return 0;
        }

        // Corners are kept per player, not per dungeon, so corners set elsewhere are still used
        // here; nothing in this method clears them after the area is saved.
        class_2338 p1 = PuzzleSelectionState.getPos1(player.method_5667());
        class_2338 p2 = PuzzleSelectionState.getPos2(player.method_5667());
        if (p1 == null || p2 == null) {
            source.method_9213(class_2561.method_43470(
                "§cSet both corners first with §f/dungeon puzzle pos1§c and §f/dungeon puzzle pos2§c."));
            return 0;
        }

        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        if (pStore.puzzleIdExists(section.id, puzzleId)) {
            source.method_9213(class_2561.method_43470(
                "§cA puzzle with id \"" + puzzleId + "\" already exists in this dungeon."));
            return 0;
        }

        // p1 and p2 take the slots that puzzleBarAdd fills from boundsMin() and boundsMax(), in
        // that order; the bar list starts empty and is filled by puzzle bar add.
        PuzzleArea area = new PuzzleArea(
            UUID.randomUUID(), section.id, puzzleId, type, message,
            p1, p2, new ArrayList<>()
        );
        pStore.add(area);

        source.method_9226(() -> class_2561.method_43470(
            "§aPuzzle §f\"" + puzzleId + "\" §a(" + type + ") defined in §f" + section.name +
            "§a from " + fmtPos(p1.method_10263(), p1.method_10264(), p1.method_10260()) +
            " to " + fmtPos(p2.method_10263(), p2.method_10264(), p2.method_10260())), false);
        return 1;
    }

    /**
     * Looks the puzzle up by its id within the current dungeon and removes the stored area by its
     * UUID; the tracker's progress and the bar blocks in the world are not touched here.
     */
    private static int puzzleAreaRemove(class_2168 source, String puzzleId) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        PuzzleArea area = pStore.getByPuzzleId(section.id, puzzleId);
        if (area == null) {
            source.method_9213(class_2561.method_43470(
                "§cPuzzle \"" + puzzleId + "\" not found in §f" + section.name + "§c."));
            return 0;
        }
        pStore.remove(area.id());
        source.method_9226(() -> class_2561.method_43470(
            "§aPuzzle §f\"" + puzzleId + "\"§a removed from §f" + section.name), false);
        return 1;
    }

    /**
     * Lists each puzzle with its type, bar count and the two stored bounds corners; returns 1 when
     * there are none and the puzzle count otherwise. section is never reassigned here, so the
     * lambdas capture it directly.
     */
    private static int puzzleAreaList(class_2168 source) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        List<PuzzleArea> puzzles = puzzleStoreSupplier.get().getForDungeon(section.id);
        if (puzzles.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§7No puzzles defined for §f" + section.name), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("§ePuzzles for §f" + section.name + "§e:"), false);
        for (PuzzleArea a : puzzles) {
            source.method_9226(() -> class_2561.method_43470(
                "§7  §f\"" + a.puzzleId() + "\"§7 [" + a.type() + "] bars=" + a.barPositions().size() +
                " from " + fmtPos(a.boundsMin().method_10263(), a.boundsMin().method_10264(), a.boundsMin().method_10260()) +
                " to " + fmtPos(a.boundsMax().method_10263(), a.boundsMax().method_10264(), a.boundsMax().method_10260())), false);
        }
        return puzzles.size();
    }

    /**
     * Adds the looked-at block, found with the same y minus 1 conversion as puzzleSetPos, to the
     * puzzle's bar list. No duplicate check is made, so adding the same block twice stores it
     * twice, and nothing ties the block to the puzzle bounds.
     */
    private static int puzzleBarAdd(class_2168 source, String puzzleId)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        PuzzleArea area = pStore.getByPuzzleId(section.id, puzzleId);
        if (area == null) {
            source.method_9213(class_2561.method_43470(
                "§cPuzzle \"" + puzzleId + "\" not found in §f" + section.name + "§c."));
            return 0;
        }

        double[] pos = getLookTarget(player);
        class_2338 barPos = new class_2338(
            (int) Math.floor(pos[0]),
            (int) Math.floor(pos[1] - 1),
            (int) Math.floor(pos[2])
        );
        // The list is copied and written back in a new PuzzleArea with every other field
        // unchanged, and replace swaps it in by id.
        List<class_2338> updated = new ArrayList<>(area.barPositions());
        updated.add(barPos);
        pStore.replace(new PuzzleArea(area.id(), area.dungeonSectionId(), area.puzzleId(),
            area.type(), area.completionMessage(), area.boundsMin(), area.boundsMax(), updated));

        source.method_9226(() -> class_2561.method_43470(
            "§aBar position added to §f\"" + puzzleId + "\"§a at " +
            fmtPos(barPos.method_10263(), barPos.method_10264(), barPos.method_10260())), false);
        return 1;
    }

    /**
     * Removes the bar position closest to the player from the named puzzle; an empty bar list is
     * refused before any distance is computed.
     */
    private static int puzzleBarRemove(class_2168 source, String puzzleId)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();

        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        PuzzleArea area = pStore.getByPuzzleId(section.id, puzzleId);
        if (area == null) {
            source.method_9213(class_2561.method_43470(
                "§cPuzzle \"" + puzzleId + "\" not found in §f" + section.name + "§c."));
            return 0;
        }

        if (area.barPositions().isEmpty()) {
            source.method_9213(class_2561.method_43470(
                "§cNo bar positions registered for §f\"" + puzzleId + "\"§c."));
            return 0;
        }

        // Distance is measured to each block's integer coordinates, its minimum corner rather than
        // its centre: a player at (10.5, 64.0, -2.5) is 0.5² + 0 + 0.5² = 0.5 from bar (10, 64,
        // -3).
        double px = player.method_23317(), py = player.method_23318(), pz = player.method_23321();
        class_2338 nearest = area.barPositions().stream()
            .min(Comparator.comparingDouble(b -> distSqPos(b, px, py, pz)))
            .orElseThrow();

        List<class_2338> updated = new ArrayList<>(area.barPositions());
        // List.remove(Object) drops only the first equal position, so a block registered twice
        // keeps one copy.
        updated.remove(nearest);
        pStore.replace(new PuzzleArea(area.id(), area.dungeonSectionId(), area.puzzleId(),
            area.type(), area.completionMessage(), area.boundsMin(), area.boundsMax(), updated));

        source.method_9226(() -> class_2561.method_43470(
            "§aRemoved bar position " + fmtPos(nearest.method_10263(), nearest.method_10264(), nearest.method_10260()) +
            " from §f\"" + puzzleId + "\""), false);
        return 1;
    }

    /**
     * Marks a puzzle solved for the current run by command and unlocks its bars through the reward
     * manager.
     */
    private static int puzzleSolved(class_2168 source, String puzzleId) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        PuzzleArea area = pStore.getByPuzzleId(section.id, puzzleId);
        if (area == null) {
            source.method_9213(class_2561.method_43470(
                "§cPuzzle \"" + puzzleId + "\" not found in §f" + section.name + "§c."));
            return 0;
        }

        PuzzleProgressTracker tracker = puzzleTrackerSupplier.get();
        PuzzleRewardManager rewardMgr = puzzleRewardManagerSupplier.get();
        // A missing tracker or reward manager makes the command return 0 without any message.
        if (tracker == null || rewardMgr == null) return 0;
        // A puzzle already recorded as solved returns 1 and leaves the bars alone, so repeating
        // the command never calls unlockBars twice.
        if (tracker.isSolved(section.id, area.puzzleId())) {
            source.method_9226(() -> class_2561.method_43470(
                "§7Puzzle §f\"" + puzzleId + "\"§7 was already solved this run."), false);
            return 1;
        }

        // Progress is recorded before the bars are unlocked; unlockBars is skipped for a puzzle
        // with no bar positions.
        tracker.recordSolved(section.id, area.puzzleId());

        if (!area.barPositions().isEmpty()) {
            class_3218 level = source.method_9225();
            rewardMgr.unlockBars(level, area.barPositions());
        }

        source.method_9226(() -> class_2561.method_43470(
            "§aPuzzle §f\"" + puzzleId + "\"§a marked as solved."), false);
        return 1;
    }

    /**
     * Undoes one puzzle's run state: clearRunProgress receives a one-element list holding this
     * puzzle id, then lockBars runs over the bar positions. It does not check whether the puzzle
     * was solved, so lockBars also runs for an unsolved puzzle.
     */
    private static int puzzleReset(class_2168 source, String puzzleId) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        PuzzleAreaStore pStore = puzzleStoreSupplier.get();
        PuzzleArea area = pStore.getByPuzzleId(section.id, puzzleId);
        if (area == null) {
            source.method_9213(class_2561.method_43470(
                "§cPuzzle \"" + puzzleId + "\" not found in §f" + section.name + "§c."));
            return 0;
        }

        PuzzleProgressTracker tracker = puzzleTrackerSupplier.get();
        PuzzleRewardManager rewardMgr = puzzleRewardManagerSupplier.get();
        // Same silent 0 as in puzzleSolved when either supplier yields null.
        if (tracker == null || rewardMgr == null) return 0;

        class_3218 level = source.method_9225();

        tracker.clearRunProgress(section.id, List.of(area.puzzleId()));

        if (!area.barPositions().isEmpty()) {
            rewardMgr.lockBars(level, area.barPositions());
        }

        source.method_9226(() -> class_2561.method_43470(
            "§aPuzzle §f\"" + puzzleId + "\"§a reset (bars restored, progress cleared)."), false);
        return 1;
    }

    /**
     * Registers a chest entry for the looked-at block with the loot table id as typed and the
     * world id string; the y minus 1 conversion matches puzzleSetPos, no block is placed or
     * inspected here, and a second entry at the same spot is not refused.
     */
    private static int addChest(class_2168 source,
                                String lootTableId)
                                throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470(
                "§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        double[] pos = getLookTarget(player);
        int bx = (int) Math.floor(pos[0]);
        int by = (int) Math.floor(pos[1] - 1);
        int bz = (int) Math.floor(pos[2]);
        String world = source.method_9225().method_27983().method_29177().toString();

        DungeonChestEntry entry =
            new DungeonChestEntry(
                UUID.randomUUID(), section.id, world, bx, by, bz, lootTableId);
        chestStoreSupplier.get().add(entry);

        source.method_9226(() -> class_2561.method_43470(
            "§aRegistered chest in §f" + section.name +
            "§a at " + fmtPos(bx, by, bz) + " with loot table §f" + lootTableId), false);
        return 1;
    }

    /**
     * Same two ways of choosing the dungeon as listZones, listing the chest entries of that
     * section.
     */
    private static int listChests(class_2168 source,
                                  String dungeonArg) {
        LandSection section;
        if (dungeonArg == null) {
            section = resolveDungeonAtPlayer(source);
            if (section == null) {
                source.method_9213(class_2561.method_43470(
                    "§cYou are not standing inside a DUNGEON section. Use §f/dungeon chest list <dungeon>§c to specify one."));
                return 0;
            }
        } else {
            section = resolveSection(source, dungeonArg);
            if (section == null) return 0;
            if (section.type != LandSectionType.DUNGEON) {
                source.method_9213(class_2561.method_43470(
                    "§c\"" + dungeonArg + "\" is not a DUNGEON section."));
                return 0;
            }
        }

        LandSection finalSection = section;
        List<DungeonChestEntry> chests =
            chestStoreSupplier.get().getForDungeon(section.id);
        if (chests.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470(
                "§7No chests registered for §f" + finalSection.name), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470(
            "§eChests for §f" + finalSection.name + "§e:"), false);
        // Each line shows the 1-based position, loot table id, block coordinates and entry UUID;
        // the return value is the chest count, or 1 when none are registered.
        for (int i = 0; i < chests.size(); i++) {
            DungeonChestEntry e = chests.get(i);
            int idx = i + 1;
            source.method_9226(() -> class_2561.method_43470(
                "§7  #" + idx + " — §f" + e.lootTable() +
                "§7 at " + fmtPos(e.x(), e.y(), e.z()) + " [" + e.id() + "]"), false);
        }
        return chests.size();
    }

    /**
     * Removes the chest entry nearest the player; unlike removeCoin, nothing in the world is
     * changed, only the stored entry.
     */
    private static int removeChest(class_2168 source)
                                   throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470(
                "§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        List<DungeonChestEntry> chests =
            chestStoreSupplier.get().getForDungeon(section.id);
        if (chests.isEmpty()) {
            source.method_9213(class_2561.method_43470(
                "§cNo chests registered in §f" + section.name + "§c."));
            return 0;
        }

        // Same nearest-entry choice as removeCoin, measured to the floored block coordinates that
        // addChest stored.
        double px = player.method_23317();
        double py = player.method_23318();
        double pz = player.method_23321();
        DungeonChestEntry nearest =
            chests.stream().min((a, b) ->
                Double.compare(distSqChest(a, px, py, pz), distSqChest(b, px, py, pz)))
            .orElseThrow();

        chestStoreSupplier.get().remove(nearest.id());

        source.method_9226(() -> class_2561.method_43470(
            "§aRemoved chest entry §f" + nearest.lootTable() +
            "§a at " + fmtPos(nearest.x(), nearest.y(), nearest.z())), false);
        return 1;
    }

    /**
     * Resolves the current dungeon and calls forceEmptied on the player tracker with its id;
     * whatever the reset clears is done by forceEmptied, this method only reports success
     * afterwards.
     */
    private static int resetDungeon(class_2168 source) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        DungeonPlayerTracker tracker = dungeonTrackerSupplier.get();
        if (tracker == null) {
            source.method_9213(class_2561.method_43470("§cDungeon tracker not available."));
            return 0;
        }
        tracker.forceEmptied(section.id);
        source.method_9226(() -> class_2561.method_43470(
            "§aDungeon §f" + section.name + "§a has been fully reset."), false);
        return 1;
    }

    /**
     * Builds an end zone for the current dungeon from the xp reward, a fresh UUID and the
     * looked-at block as its only tile, and passes it to upsert.
     */
    private static int endZoneSet(class_2168 source, int xp) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        double[] pos = getLookTarget(player);
        class_2338 tile = new class_2338(
            (int) Math.floor(pos[0]),
            (int) Math.floor(pos[1] - 1),
            (int) Math.floor(pos[2])
        );

        // List.of gives an immutable list, so it is copied into an ArrayList before being stored
        // in the zone.
        DungeonEndZone zone =
            new DungeonEndZone(
                UUID.randomUUID(), section.id, xp, new ArrayList<>(List.of(tile)));
        endZoneStoreSupplier.get().upsert(zone);

        source.method_9226(() -> class_2561.method_43470(
            "§aEnd zone created in §f" + section.name +
            "§a with §f" + xp + " XP§a. First tile: " +
            fmtPos(tile.method_10263(), tile.method_10264(), tile.method_10260()) +
            ". Use §f/dungeon endzone tile add§a to mark more adjacent tiles."), false);
        return 1;
    }

    /**
     * Extends the dungeon's end zone by the looked-at block, refusing a tile already present or
     * one that touches no existing tile.
     */
    private static int endZoneTileAdd(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        DungeonEndZoneStore store = endZoneStoreSupplier.get();
        Optional<DungeonEndZone> opt =
            store.getForDungeon(section.id);
        if (opt.isEmpty()) {
            source.method_9213(class_2561.method_43470(
                "§cNo end zone defined for §f" + section.name + "§c. Use §f/dungeon endzone set <xp>§c first."));
            return 0;
        }

        double[] pos = getLookTarget(player);
        class_2338 tile = new class_2338(
            (int) Math.floor(pos[0]),
            (int) Math.floor(pos[1] - 1),
            (int) Math.floor(pos[2])
        );

        DungeonEndZone zone = opt.get();

        // contains compares positions by value, so any tile with the same three coordinates counts
        // as already registered.
        if (zone.tiles().contains(tile)) {
            source.method_9213(class_2561.method_43470(
                "§cThat tile is already registered: " + fmtPos(tile.method_10263(), tile.method_10264(), tile.method_10260())));
            return 0;
        }

        // With a single tile at (0, 64, 0), (1, 64, 0) is accepted, but (1, 64, 1) at distance 2
        // is refused until (1, 64, 0) or (0, 64, 1) has been added; each tile added here therefore
        // touches an earlier one.
        if (!isAdjacentToAny(tile, zone.tiles())) {
            source.method_9213(class_2561.method_43470(
                "§cTile " + fmtPos(tile.method_10263(), tile.method_10264(), tile.method_10260()) +
                " §cis not face-adjacent to any existing end-zone tile. Tiles must form a connected group."));
            return 0;
        }

        // The id, dungeon and xp are kept and only the tile list grows by one; upsert writes the
        // rebuilt zone back.
        List<class_2338> updated = new ArrayList<>(zone.tiles());
        updated.add(tile);
        store.upsert(new DungeonEndZone(
            zone.id(), zone.dungeonSectionId(), zone.xpReward(), updated));

        source.method_9226(() -> class_2561.method_43470(
            "§aTile added: " + fmtPos(tile.method_10263(), tile.method_10264(), tile.method_10260()) +
            " §a(zone now has " + updated.size() + " tile(s))"), false);
        return 1;
    }

    /**
     * Removes the tile nearest the player, measured to the tile's integer coordinates as in
     * puzzleBarRemove. No connectivity check runs, so removing a middle tile can split the group,
     * and removing the last tile leaves a zone with no tiles; tile add then refuses every tile
     * because none can be adjacent, so endzone set has to run again.
     */
    private static int endZoneTileRemove(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }

        DungeonEndZoneStore store = endZoneStoreSupplier.get();
        Optional<DungeonEndZone> opt =
            store.getForDungeon(section.id);
        // The check short-circuits, so opt.get() is only reached when a zone exists.
        if (opt.isEmpty() || opt.get().tiles().isEmpty()) {
            source.method_9213(class_2561.method_43470(
                "§cNo end zone tiles registered for §f" + section.name + "§c."));
            return 0;
        }

        DungeonEndZone zone = opt.get();
        double px = player.method_23317();
        double py = player.method_23318();
        double pz = player.method_23321();

        class_2338 nearest = zone.tiles().stream()
            .min(Comparator.comparingDouble(t -> distSqPos(t, px, py, pz)))
            .orElseThrow();

        List<class_2338> updated = new ArrayList<>(zone.tiles());
        updated.remove(nearest);
        store.upsert(new DungeonEndZone(
            zone.id(), zone.dungeonSectionId(), zone.xpReward(), updated));

        source.method_9226(() -> class_2561.method_43470(
            "§aRemoved tile " + fmtPos(nearest.method_10263(), nearest.method_10264(), nearest.method_10260()) +
            " §a(zone now has " + updated.size() + " tile(s))"), false);
        return 1;
    }

    /**
     * Removes the dungeon's end zone, treating a positive result from removeForDungeon as removal
     * and anything else as nothing to remove.
     */
    private static int endZoneRemove(class_2168 source) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        boolean removed = endZoneStoreSupplier.get().removeForDungeon(section.id) > 0;
        if (!removed) {
            source.method_9213(class_2561.method_43470(
                "§cNo end zone defined for §f" + section.name + "§c."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470(
            "§aEnd zone removed from §f" + section.name + "§a."), false);
        return 1;
    }

    /**
     * Prints the xp reward, the tile count and each tile; returns 0 when no zone exists, and
     * otherwise the number of tiles, which is also 0 for a zone left with no tiles.
     */
    private static int endZoneList(class_2168 source) {
        LandSection section = resolveDungeonAtPlayer(source);
        if (section == null) {
            source.method_9213(class_2561.method_43470("§cYou are not standing inside a DUNGEON section."));
            return 0;
        }
        Optional<DungeonEndZone> opt =
            endZoneStoreSupplier.get().getForDungeon(section.id);
        if (opt.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470(
                "§7No end zone defined for §f" + section.name + "§7."), false);
            return 0;
        }
        DungeonEndZone zone = opt.get();
        source.method_9226(() -> class_2561.method_43470(
            "§eEnd zone for §f" + section.name +
            "§e — §f" + zone.xpReward() + " XP§e, " + zone.tiles().size() + " tile(s):"), false);
        for (class_2338 t : zone.tiles()) {
            source.method_9226(() -> class_2561.method_43470(
                "§7  " + fmtPos(t.method_10263(), t.method_10264(), t.method_10260())), false);
        }
        return zone.tiles().size();
    }

    /**
     * Returns true if {@code newTile} is face-adjacent (Manhattan distance == 1)
     * to at least one tile in {@code existing}.
     */
    private static boolean isAdjacentToAny(class_2338 newTile, List<class_2338> existing) {
        // An empty list never matches, so this returns false for a zone with no tiles.
        for (class_2338 t : existing) {
            if (newTile.method_19455(t) == 1) return true;
        }
        return false;
    }

    /**
     * Squared distance from the point to the block's integer coordinates; callers only compare
     * these values against each other, so no square root is needed.
     */
    private static double distSqPos(class_2338 pos, double px, double py, double pz) {
        double dx = pos.method_10263() - px;
        double dy = pos.method_10264() - py;
        double dz = pos.method_10260() - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Same squared distance for a coin entry, using its stored double coordinates unchanged.
     */
    private static double distSq(DungeonCoinEntry e, double px, double py, double pz) {
        double dx = e.x() - px, dy = e.y() - py, dz = e.z() - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Chest entries are created from floored block coordinates in addChest, so as with distSqPos
     * the distance is to the block's minimum corner.
     */
    private static double distSqChest(DungeonChestEntry e,
                                      double px, double py, double pz) {
        double dx = e.x() - px, dy = e.y() - py, dz = e.z() - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * RayCasts up to 5 blocks from the player's eye to find the block they're looking at.
     * On a hit, returns the top centre of that block; otherwise the point 5 blocks in front of the player.
     * Returns {x, y, z} as double array.
     */
    private static double[] getLookTarget(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 target = eyePos.method_1019(
            player.method_5828(1.0f).method_1021(5.0));

        // The raycast runs in the player's own world from the eye to the end point, with a shape
        // context built from the player.
        class_3965 hit = player.method_51469()
            .method_17742(new class_3959(
                eyePos, target,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                class_3726.method_16195(player)));

        // A hit at block (10, 64, -3) returns (10.5, 65.0, -2.5): x and z centred, y on the top
        // face. Callers that want the block itself subtract 1 from y before flooring.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            var bp = hit.method_17777();
            return new double[]{bp.method_10263() + 0.5, bp.method_10264() + 1.0, bp.method_10260() + 0.5};
        }

        // On a miss the unrounded end point is returned, so callers can record a point in open
        // space 5 blocks ahead.
        return new double[]{target.field_1352, target.field_1351, target.field_1350};
    }

    /**
     * Returns the innermost land section containing the player's block position in the source's
     * world, but only if that section is a DUNGEON; when a section of another type nested inside a
     * dungeon contains the player, the result is null. Non-player sources and a null LandManager
     * also give null.
     */
    private static LandSection resolveDungeonAtPlayer(class_2168 source) {
        class_1297 entity = source.method_9228();
        if (entity instanceof class_3222 player) {
            LandManager mgr = landMgrSupplier.get();
            if (mgr == null) return null;
            // This is the same world id string that addCoin and addChest store with their entries.
            String world = source.method_9225().method_27983().method_29177().toString();
            LandSection section = mgr.innermostAt(world, player.method_24515());
            return (section != null && section.type == LandSectionType.DUNGEON) ? section : null;
        }
        return null;
    }

    /**
     * Sends the not-found message to the source itself and returns null, so callers only need to
     * return 0; it does not check the section type, which each caller does next.
     */
    private static LandSection resolveSection(class_2168 source, String nameOrId) {
        LandSection s = landMgrSupplier.get().resolve(nameOrId);
        if (s == null) source.method_9213(class_2561.method_43470("§cSection not found: " + nameOrId));
        return s;
    }

    /**
     * Floors each coordinate, so -3.5 shows as -4, the block it lies in.
     */
    private static String fmtPos(double x, double y, double z) {
        // Integer coordinates pass through unchanged, so block positions print exactly as stored.
        return (int) Math.floor(x) + "," + (int) Math.floor(y) + "," + (int) Math.floor(z);
    }
}
