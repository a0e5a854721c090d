/*
 * Wires the mod's features into Fabric at startup: onInitialize registers content, then each init
 * method hooks commands, network payloads, lifecycle, tick, block-break and join or disconnect
 * events. Most feature objects live in static fields that are built when a server starts and are
 * handed to other classes as suppliers, so each lookup reads whatever the field holds at that
 * moment. The land start listener must run before the dungeon one, because the dungeon wiring
 * registers its listeners on the player tracker that the land listener creates. Land lookups go
 * through getActiveLandManager, which falls back to a client-side copy when no server manager
 * exists.
 */
package com.brateto;

import com.brateto.blockowner.command.OwnerCommand;
import com.brateto.blockowner.model.OwnershipManager;
import com.brateto.blockowner.protection.BlockBreakProtection;
import com.brateto.blockowner.protection.ContainerAccessProtection;
import com.brateto.blockowner.protection.LandProtectionPolicy;
import com.brateto.coins.command.CoinCommand;
import com.brateto.coins.entity.CoinRespawnManager;
import com.brateto.coins.model.CoinConfig;
import com.brateto.coins.model.CoinManager;
import com.brateto.coins.sync.CoinBalancePayload;
import com.brateto.dungeon.DungeonChestRandomizer;
import com.brateto.dungeon.DungeonCoinRespawnManager;
import com.brateto.dungeon.DungeonEndZoneManager;
import com.brateto.dungeon.DungeonReset;
import com.brateto.dungeon.MobSpawnZoneManager;
import com.brateto.dungeon.PuzzleHudNotifier;
import com.brateto.dungeon.PuzzleListener;
import com.brateto.dungeon.PuzzleRewardManager;
import com.brateto.dungeon.command.DungeonCommand;
import com.brateto.dungeon.model.DungeonChestEntry;
import com.brateto.dungeon.model.DungeonChestStore;
import com.brateto.dungeon.model.DungeonCoinEntry;
import com.brateto.dungeon.model.DungeonCoinStore;
import com.brateto.dungeon.model.DungeonEndZone;
import com.brateto.dungeon.model.DungeonEndZoneStore;
import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.dungeon.model.MobSpawnZone;
import com.brateto.dungeon.model.MobSpawnZoneStore;
import com.brateto.dungeon.model.PuzzleArea;
import com.brateto.dungeon.model.PuzzleAreaStore;
import com.brateto.dungeon.model.PuzzleProgressTracker;
import com.brateto.dungeon.protection.DungeonDeathListener;
import com.brateto.dungeon.protection.DungeonEntryRestriction;
import com.brateto.dungeon.sync.PuzzleMessagePayload;
import com.brateto.fluid.PoisonWaterListener;
import com.brateto.land.command.FillMarkerStore;
import com.brateto.land.command.LandCommand;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSectionType;
import com.brateto.land.model.LandSellOfferStore;
import com.brateto.land.protection.LandBoundaryTracker;
import com.brateto.land.protection.LandSelectionListener;
import com.brateto.land.sync.LandSyncPayload;
import com.brateto.land.sync.LandSyncService;
import com.brateto.mine.MineBreakListener;
import com.brateto.mine.MineReplenishManager;
import com.brateto.quest.command.QuestCommand;
import com.brateto.xp.PlayerXpManager;
import com.brateto.xp.PlayerXpPayload;
import com.brateto.xp.command.XpCommand;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the shared managers in static fields so that static commands, listeners and helpers can
 * reach them without an instance; the getters at the end expose some of them.
 */
public class BRATETOMod implements ModInitializer {
	public static final String MOD_ID = "brateto";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Created once in initOwnership rather than on server start, so it outlives a server stop;
	 * onServerStopping saves it on every stop.
	 */
	private static OwnershipManager ownershipManager;
	/**
	 * Rebuilt on every SERVER_STARTING and set back to null on SERVER_STOPPED, so it is null
	 * before the first start and between servers; the null checks below and getActiveLandManager
	 * depend on that.
	 */
	private static LandManager landManager;
	private static LandSellOfferStore landSellOfferStore;
	/**
	 * Created in the land start listener; the dungeon start listener registers its entry, spawn,
	 * reset, puzzle, chest and end-zone listeners on it.
	 */
	private static DungeonPlayerTracker dungeonPlayerTracker;
	/**
	 * These dungeon stores and managers stay null until the dungeon start listener builds them,
	 * which is why the tick handler and the section-deletion callback check each one before use.
	 */
	private static MobSpawnZoneStore mobSpawnZoneStore;
	private static MobSpawnZoneManager mobSpawnZoneManager;
	private static DungeonCoinStore dungeonCoinStore;
	private static DungeonCoinRespawnManager dungeonCoinRespawnManager;
	private static PuzzleAreaStore puzzleAreaStore;
	private static PuzzleProgressTracker puzzleProgressTracker;
	private static PuzzleRewardManager puzzleRewardManager;
	private static PuzzleHudNotifier puzzleHudNotifier;
	private static DungeonChestStore dungeonChestStore;
	private static DungeonEndZoneStore dungeonEndZoneStore;
	private static DungeonEndZoneManager dungeonEndZoneManager;
	/** Client-side copy of the land state, set through setClientLandManager. */
	private static LandManager clientLandManager;

	@Override
	public void onInitialize() {
		ModBlocks.initialize();
		ModItems.initialize();
		ModFluids.initialize();
		ModSounds.initialize();
		ModEntities.initialize();

		// Reads the version from the mod metadata and falls back to "unknown" when no container
		// with MOD_ID is loaded.
		String modVersion = FabricLoader.getInstance().getModContainer(MOD_ID)
				.map(c -> c.getMetadata().getVersion().getFriendlyString())
				.orElse("unknown");
		LOGGER.info("Hello Fabric world! I'm a mod from BRATETO v{}", modVersion);

		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			// Registered first, so it runs on each server start before the land and dungeon start
			// listeners.
			Path icon = ServerIconManager.ensureIcon();
			LOGGER.info("[ServerIcon] Using server icon at {}. Replace with a 64×64 PNG to customise.", icon);
		});

		// Order matters: initLand registers its SERVER_STARTING listener before initDungeon does,
		// and Fabric calls listeners of one phase in registration order, so dungeonPlayerTracker
		// already exists when the dungeon listener calls registerListener on it.
		initOwnership();
		initCoins();
		initLand();
		initDungeon();
		initMine();
		initQuest();
		initFluid();
		initXp();
	}

	// ------------------------------------------------------------------
	// Initializers
	// ------------------------------------------------------------------

	private void initOwnership() {
		ownershipManager = new OwnershipManager();
		// Passes a method reference rather than the current manager, so protection checks read the
		// server or client land state at the moment they run.
		LandProtectionPolicy.init(BRATETOMod::getActiveLandManager, () -> ownershipManager);

		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> OwnerCommand.register(dispatcher, ownershipManager));
		ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);

		// A BEFORE listener that returns false cancels the break, which is how block protection
		// takes part.
		PlayerBlockBreakEvents.BEFORE.register(BlockBreakProtection::onBlockBreak);
		UseBlockCallback.EVENT.register(ContainerAccessProtection::onBlockInteract);
	}

	private void initCoins() {
		// Loaded before the coin command and tick handler are registered, so the settings are in
		// place before either can run.
		CoinConfig.load();
		// A payload type has to be registered before ServerPlayNetworking.send can use it; the
		// join handler below sends this one.
		PayloadTypeRegistry.playS2C().register(CoinBalancePayload.TYPE, CoinBalancePayload.CODEC);
		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> CoinCommand.register(dispatcher));
		// Sends the stored balance from CoinManager on each join, so the client starts with the
		// server-side value.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			CoinManager mgr = CoinManager.getOrCreate(server);
			ServerPlayNetworking.send(handler.field_14140,
					new CoinBalancePayload(mgr.getBalance(handler.field_14140.method_5667())));
		});
		// Runs at the end of every server tick; getOrCreate looks up the respawn manager for this
		// server on each call.
		ServerTickEvents.END_SERVER_TICK.register(server -> CoinRespawnManager.getOrCreate(server).tick(server));
	}

	private void initLand() {
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			landManager = new LandManager();
			landSellOfferStore = new LandSellOfferStore();
			dungeonPlayerTracker = new DungeonPlayerTracker();
		});
		// Dropped with its server, so the active-manager lookup then falls back to the client copy.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> landManager = null);
		ServerLifecycleEvents.SERVER_STARTED.register(server -> FillMarkerStore.restoreAndClear(server));
		// Takes suppliers rather than values because both fields are only assigned when a server
		// starts, well after this call.
		LandCommand.init(() -> landManager, () -> landSellOfferStore);
		LandSyncService.init(() -> landManager);
		// The suppliers read the static fields, which are set when the server starts.
		LandBoundaryTracker.init(() -> landManager, () -> dungeonPlayerTracker);

		PayloadTypeRegistry.playS2C().register(LandSyncPayload.TYPE, LandSyncPayload.CODEC);

		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> LandCommand.register(dispatcher));
		LandSelectionListener.register();
		ServerTickEvents.END_SERVER_TICK.register(LandBoundaryTracker::tick);
		// Clears per-player state on disconnect; the tracker check covers a disconnect before any
		// server start has created it.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			LandBoundaryTracker.clearLastSection(handler.field_14140.method_5667());
			if (dungeonPlayerTracker != null) dungeonPlayerTracker.removePlayer(handler.field_14140.method_5667());
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// LandSyncService builds the payload from landManager through the supplier it was
			// given above.
			LandSyncPayload payload = LandSyncService.buildPayload();
			LOGGER.info("[LandSync] sending to {}: {} sections, shimmerAll={}",
					handler.field_14140.method_7334().name(), landManager.all().size(), payload.shimmerAll());
			ServerPlayNetworking.send(handler.field_14140, payload);
		});
	}

	private void initDungeon() {
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			// Until dungeonEndZoneManager is assigned later in this same listener, the supplier
			// hands out a stub that answers false for every id and tick.
			DungeonEntryRestriction entryRestriction = new DungeonEntryRestriction(
					() -> dungeonEndZoneManager != null
							? dungeonEndZoneManager
							: (id, tick) -> false,
					() -> server,
					() -> dungeonPlayerTracker);
			dungeonPlayerTracker.registerListener(entryRestriction);

			// Each store is created fresh on every start and read by the other objects only
			// through suppliers, so they always see the instance of the current server.
			mobSpawnZoneStore = new MobSpawnZoneStore();
			mobSpawnZoneManager = new MobSpawnZoneManager(
					() -> dungeonPlayerTracker,
					() -> mobSpawnZoneStore,
					BRATETOMod::getActiveLandManager);
			dungeonPlayerTracker.registerListener(mobSpawnZoneManager);

			dungeonCoinStore = new DungeonCoinStore();
			dungeonCoinRespawnManager = new DungeonCoinRespawnManager(
					() -> dungeonCoinStore,
					() -> server,
					BRATETOMod::getActiveLandManager);

			// The reset reaches the spawn and coin managers through suppliers, so it uses
			// whichever instances the fields hold when it runs.
			DungeonReset dungeonReset = new DungeonReset(
					() -> server,
					BRATETOMod::getActiveLandManager,
					() -> mobSpawnZoneManager,
					() -> dungeonCoinRespawnManager);
			dungeonPlayerTracker.registerListener(dungeonReset);

			puzzleAreaStore = new PuzzleAreaStore();
			puzzleProgressTracker = new PuzzleProgressTracker();
			puzzleHudNotifier = new PuzzleHudNotifier(BRATETOMod::getActiveLandManager);
			puzzleRewardManager = new PuzzleRewardManager(
					() -> puzzleAreaStore,
					() -> puzzleProgressTracker,
					() -> server,
					BRATETOMod::getActiveLandManager,
					() -> puzzleHudNotifier);
			dungeonPlayerTracker.registerListener(puzzleRewardManager);

			dungeonChestStore = new DungeonChestStore();
			DungeonChestRandomizer chestRandomizer = new DungeonChestRandomizer(
					() -> dungeonChestStore, () -> server, BRATETOMod::getActiveLandManager);
			dungeonPlayerTracker.registerListener(chestRandomizer);

			dungeonEndZoneStore = new DungeonEndZoneStore();
			dungeonEndZoneManager = new DungeonEndZoneManager(
					() -> dungeonEndZoneStore, () -> dungeonPlayerTracker);
			dungeonPlayerTracker.registerListener(dungeonEndZoneManager);

			// PuzzleListener and DungeonCommand are static, so they are handed new suppliers on
			// every start.
			PuzzleListener.init(
					() -> puzzleAreaStore,
					() -> puzzleProgressTracker,
					() -> puzzleRewardManager,
					BRATETOMod::getActiveLandManager);
			DungeonCommand.init(
					() -> mobSpawnZoneStore, BRATETOMod::getActiveLandManager, () -> mobSpawnZoneManager,
					() -> dungeonCoinStore, () -> dungeonCoinRespawnManager,
					() -> puzzleAreaStore, () -> puzzleProgressTracker, () -> puzzleRewardManager,
					() -> dungeonPlayerTracker,
					() -> dungeonChestStore,
					() -> dungeonEndZoneStore);
			// Runs when a land section is deleted: removes every dungeon record tied to that id
			// and returns a summary, for example "2 mob zones, 1 coin entry, end zone" for two
			// zones, one coin entry and an end zone, or an empty string when nothing matched.
			LandCommand.setOnSectionDeleted(sectionId -> {
				int zones = mobSpawnZoneStore != null ? mobSpawnZoneStore.removeAllForDungeon(sectionId) : 0;
				int coins = dungeonCoinStore != null ? dungeonCoinStore.removeAllForDungeon(sectionId) : 0;
				int puzzles = puzzleAreaStore != null ? puzzleAreaStore.removeAllForDungeon(sectionId) : 0;
				int chests = dungeonChestStore != null ? dungeonChestStore.removeAllForDungeon(sectionId) : 0;
				// The end zone is counted like the others but reported by name alone, without its
				// number.
				int endZone = dungeonEndZoneStore != null ? dungeonEndZoneStore.removeForDungeon(sectionId) : 0;
				List<String> parts = new ArrayList<>();
				if (zones > 0) parts.add(zones + " mob zone" + (zones > 1 ? "s" : ""));
				if (coins > 0) parts.add(coins + " coin entr" + (coins > 1 ? "ies" : "y"));
				if (puzzles > 0) parts.add(puzzles + " puzzle area" + (puzzles > 1 ? "s" : ""));
				if (chests > 0) parts.add(chests + " chest entr" + (chests > 1 ? "ies" : "y"));
				if (endZone > 0) parts.add("end zone");
				return String.join(", ", parts);
			});
		});

		// On server startup, remove any records belonging to dungeons
		// that no longer exist.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> cleanupOrphanedDungeonData());

		PayloadTypeRegistry.playS2C().register(PuzzleMessagePayload.TYPE, PuzzleMessagePayload.CODEC);
		DungeonDeathListener.init(() -> dungeonPlayerTracker, BRATETOMod::getActiveLandManager);
		DungeonDeathListener.register();
		PuzzleListener.register();
		// Each manager is ticked only after its start listener has built it; PuzzleListener is
		// static and is ticked on every tick.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (mobSpawnZoneManager != null) mobSpawnZoneManager.tick(server);
			if (puzzleHudNotifier != null) puzzleHudNotifier.tick(server);
			if (dungeonEndZoneManager != null) dungeonEndZoneManager.tick(server);
			PuzzleListener.tick();
		});
		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> DungeonCommand.register(dispatcher));
	}

	private void initMine() {
		ServerTickEvents.END_SERVER_TICK.register(server -> MineReplenishManager.getOrCreate(server).tick(server));
		// AFTER fires only once a break has gone through, unlike the BEFORE protection hook, so
		// MineBreakListener sees only completed breaks.
		PlayerBlockBreakEvents.AFTER.register(MineBreakListener::onBlockBroken);
	}

	private void initQuest() {
		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> QuestCommand.register(dispatcher));
	}

	private void initFluid() {
		PoisonWaterListener.register();
	}

	private void initXp() {
		// Registered at mod init so that the join handler below can send it.
		PayloadTypeRegistry.playS2C().register(PlayerXpPayload.TYPE, PlayerXpPayload.CODEC);
		CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> XpCommand.register(dispatcher));
		// Send the player their saved XP state on join.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Sends the saved XP and level for the joining UUID, looked up through the manager for
			// this server.
			PlayerXpManager xpMgr = PlayerXpManager.getOrCreate(server);
			UUID uuid = handler.field_14140.method_5667();
			ServerPlayNetworking.send(handler.field_14140,
					new PlayerXpPayload(xpMgr.getXp(uuid), xpMgr.getLevel(uuid)));
		});
	}

	// ------------------------------------------------------------------
	// Orphan cleanup
	// ------------------------------------------------------------------

	/**
	 * Removes all stored dungeon data (mob spawn zones, coin entries, puzzle
	 * areas, chest entries, end zones) that references a dungeon LandSection
	 * that no longer exists. Called on SERVER_STARTED.
	 */
	private static void cleanupOrphanedDungeonData() {
		// With the sections file unreadable no dungeon is known, so nothing can be told orphaned.
		if (landManager == null || landManager.loadFailed()) return;
		// SERVER_STARTED fires after every SERVER_STARTING listener, so the stores exist here;
		// only DUNGEON sections count, so records that name a section of another type are treated
		// as orphaned too.
		Set<UUID> existingDungeonIds = landManager.all().stream()
				.filter(s -> s.type == LandSectionType.DUNGEON)
				.map(s -> s.id)
				.collect(Collectors.toSet());

		// A set, so an id named by several records or stores is removed and logged once; two mob
		// zones and one chest naming a missing id X give one entry and one warning with 2 zones
		// and 1 chest.
		Set<UUID> orphanedIds = new HashSet<>();

		if (mobSpawnZoneStore != null) {
			mobSpawnZoneStore.all().stream()
					.map(MobSpawnZone::dungeonSectionId)
					.filter(id -> !existingDungeonIds.contains(id))
					.forEach(orphanedIds::add);
		}
		if (dungeonCoinStore != null) {
			dungeonCoinStore.getAll().stream()
					.map(DungeonCoinEntry::dungeonSectionId)
					.filter(id -> !existingDungeonIds.contains(id))
					.forEach(orphanedIds::add);
		}
		if (puzzleAreaStore != null) {
			puzzleAreaStore.all().stream()
					.map(PuzzleArea::dungeonSectionId)
					.filter(id -> !existingDungeonIds.contains(id))
					.forEach(orphanedIds::add);
		}
		if (dungeonChestStore != null) {
			dungeonChestStore.getAll().stream()
					.map(DungeonChestEntry::dungeonSectionId)
					.filter(id -> !existingDungeonIds.contains(id))
					.forEach(orphanedIds::add);
		}
		if (dungeonEndZoneStore != null) {
			dungeonEndZoneStore.all().stream()
					.map(DungeonEndZone::dungeonSectionId)
					.filter(id -> !existingDungeonIds.contains(id))
					.forEach(orphanedIds::add);
		}

		// Skips the summary log when no record points at a missing dungeon.
		if (orphanedIds.isEmpty()) return;

		// Removal starts only after every scan has finished, so no store changes while its all()
		// or getAll() stream is being read.
		for (UUID orphanedId : orphanedIds) {
			int zones = mobSpawnZoneStore != null ? mobSpawnZoneStore.removeAllForDungeon(orphanedId) : 0;
			int coins = dungeonCoinStore != null ? dungeonCoinStore.removeAllForDungeon(orphanedId) : 0;
			int puzzles = puzzleAreaStore != null ? puzzleAreaStore.removeAllForDungeon(orphanedId) : 0;
			int chests = dungeonChestStore != null ? dungeonChestStore.removeAllForDungeon(orphanedId) : 0;
			int endZones = dungeonEndZoneStore != null ? dungeonEndZoneStore.removeForDungeon(orphanedId) : 0;
			LOGGER.warn("[DungeonCleanup] Removed orphaned data for missing dungeon {}: {} mob zone(s), {} coin entry/entries, {} puzzle(s), {} chest(s), {} end zone(s).",
					orphanedId, zones, coins, puzzles, chests, endZones);
		}
		LOGGER.info("[DungeonCleanup] Cleaned up data for {} orphaned dungeon ID(s).", orphanedIds.size());
	}

	/**
	 * ownershipManager is created at mod init, so it is saved without a check; landManager is
	 * checked because it is null when no server start has built it.
	 */
	private void onServerStopping(MinecraftServer server) {
		ownershipManager.save();
		if (landManager != null) landManager.save();
	}

	/**
	 * Each getter returns the field as it stands; the land manager is null before the first start
	 * and after a stop, and the offer store and player tracker are null before the first start.
	 */
	public static OwnershipManager getOwnershipManager() {
		return ownershipManager;
	}

	public static LandManager getLandManager() {
		return landManager;
	}

	public static LandSellOfferStore getLandSellOfferStore() {
		return landSellOfferStore;
	}

	public static DungeonPlayerTracker getDungeonPlayerTracker() {
		return dungeonPlayerTracker;
	}

	/**
	 * Returns the server-side {@link LandManager} when one exists,
	 * otherwise the client-side copy.
	 */
	public static LandManager getActiveLandManager() {
		// Both fields may be null, for example before a server starts and before
		// setClientLandManager is called, and callers then get null.
		return landManager != null ? landManager : clientLandManager;
	}

	/** Supplies the client-side land state. */
	public static void setClientLandManager(LandManager mgr) {
		// Read only while landManager is null, so setting it has no effect on a running server.
		clientLandManager = mgr;
	}
}
