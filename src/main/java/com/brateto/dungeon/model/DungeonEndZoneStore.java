/*
 * Keeps end-zone definitions in memory and mirrors them to brateto/dungeon_end_zones.json in the
 * Fabric config directory. upsert keeps at most one zone per dungeon by dropping existing zones
 * for that dungeon before adding the new one. Only upsert and removeForDungeon trigger the private
 * save, each rewriting the whole file. Tile positions are stored as small x, y, z objects through
 * a dedicated adapter, and empty() yields a store that never reads or writes disk.
 */
package com.brateto.dungeon.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

/** JSON-backed store for per-dungeon end-zone configuration. */
public class DungeonEndZoneStore {

    /**
     * Both adapters are registered for their type hierarchy, so UUIDs become strings and each tile
     * becomes an object such as {"x": 10, "y": 64, "z": -3}.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .registerTypeHierarchyAdapter(class_2338.class, new BlockPosAdapter())
            .create();
    private static final Type LIST_TYPE =
            new TypeToken<List<DungeonEndZone>>() {}.getType();

    private final List<DungeonEndZone> zones = new ArrayList<>();
    /**
     * This is true only for stores built by empty(), which skip load() and never write.
     */
    private final boolean noPersistence;

    public DungeonEndZoneStore() { this.noPersistence = false; load(); }

    public static DungeonEndZoneStore empty() { return new DungeonEndZoneStore(true); }
    private DungeonEndZoneStore(boolean noPersistence) { this.noPersistence = noPersistence; }

    /**
     * Returns the first zone for the dungeon, or Optional.empty() when none is stored.
     */
    public Optional<DungeonEndZone> getForDungeon(UUID dungeonId) {
        return zones.stream()
                .filter(z -> z.dungeonSectionId().equals(dungeonId))
                .findFirst();
    }

    /**
     * Read-only live view: later upserts and removals show through it.
     */
    public List<DungeonEndZone> all() { return Collections.unmodifiableList(zones); }

    /** Upsert: replaces the existing entry for the dungeon if present, otherwise adds. */
    public void upsert(DungeonEndZone zone) {
        // Removal comes before add, so at most one zone per dungeon stays. The replacement moves
        // to the end of the list and the file is always rewritten, even when nothing changed.
        zones.removeIf(z -> z.dungeonSectionId().equals(zone.dungeonSectionId()));
        zones.add(zone);
        save();
    }

    /**
     * Returns the number of zones dropped, normally 0 or 1 given upsert, and saves only when it is
     * above 0.
     */
    public int removeForDungeon(UUID dungeonId) {
        int before = zones.size();
        zones.removeIf(z -> z.dungeonSectionId().equals(dungeonId));
        int count = before - zones.size();
        if (count > 0) save();
        return count;
    }

    /**
     * The method is private, so the file only changes through upsert or removeForDungeon.
     */
    private void save() {
        if (noPersistence) return;
        Path path = savePath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                // The writer truncates and rewrites every zone. A failure is only logged, leaving
                // memory ahead of the file.
                GSON.toJson(zones, LIST_TYPE, w);
            }
        } catch (IOException e) {
            System.err.println("[DungeonEndZoneStore] Failed to save: " + e);
        }
    }

    private void load() {
        Path path = savePath();
        // A missing file leaves no zones, and the first upsert creates it.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            List<DungeonEndZone> loaded = GSON.fromJson(r, LIST_TYPE);
            if (loaded != null) {
                for (DungeonEndZone z : loaded) {
                    // Tiles are copied into a fresh ArrayList, and a zone whose JSON lacks tiles
                    // gets an empty list instead of null.
                    zones.add(new DungeonEndZone(z.id(), z.dungeonSectionId(), z.xpReward(),
                            z.tiles() != null ? new ArrayList<>(z.tiles()) : new ArrayList<>()));
                }
            }
        } catch (IOException | RuntimeException e) {
            // Read or parse failures are logged; zones loaded before the failure stay, and the
            // file is moved aside so the next save does not overwrite the rest.
            System.err.println("[DungeonEndZoneStore] Failed to load: " + e);
            // REPLACE_EXISTING overwrites an older .unreadable file left by a previous failure.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[DungeonEndZoneStore] Failed to move aside: " + moveFailed); }
        }
    }

    private static Path savePath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("dungeon_end_zones.json");
    }

    /* ── Adapters ── */

    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override public JsonElement serialize(UUID src, Type type,
                                               JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
        @Override public UUID deserialize(JsonElement json, Type type,
                                          JsonDeserializationContext ctx) {
            // A malformed id throws IllegalArgumentException, which load handles through its
            // RuntimeException catch.
            return UUID.fromString(json.getAsString());
        }
    }

    /**
     * Writes each position as explicit x, y and z integer properties and reads them back the same
     * way.
     */
    private static class BlockPosAdapter implements JsonSerializer<class_2338>, JsonDeserializer<class_2338> {
        @Override public JsonElement serialize(class_2338 src, Type type,
                                               JsonSerializationContext ctx) {
            JsonObject obj = new JsonObject();
            obj.addProperty("x", src.method_10263());
            obj.addProperty("y", src.method_10264());
            obj.addProperty("z", src.method_10260());
            return obj;
        }
        @Override public class_2338 deserialize(JsonElement json, Type type,
                                                JsonDeserializationContext ctx) {
            JsonObject obj = json.getAsJsonObject();
            // A missing coordinate makes obj.get return null and the call throw a
            // NullPointerException. load catches that, logs it and moves the file aside.
            return new class_2338(obj.get("x").getAsInt(), obj.get("y").getAsInt(), obj.get("z").getAsInt());
        }
    }
}
