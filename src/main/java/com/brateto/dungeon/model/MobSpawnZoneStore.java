/*
 * Keeps all mob spawn zones in an in-memory list and mirrors it to a pretty-printed JSON file
 * under the Fabric config directory. The public constructor reads the file once. Each call that
 * changes the list rewrites the whole file. empty() gives a store that never reads or writes disk.
 * Lookups scan the list in order, matching dungeons by section id and names case-insensitively.
 * The nested adapters write UUIDs as strings and block positions as x/y/z objects.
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
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

public class MobSpawnZoneStore {

    /**
     * Registering as hierarchy adapters makes them apply to subclasses too, so every position is
     * written in the same x/y/z shape.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .registerTypeHierarchyAdapter(class_2338.class, new BlockPosAdapter())
            .create();

    /**
     * The full generic type lets Gson build MobSpawnZone records rather than plain maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<MobSpawnZone>>() {}.getType();

    private final List<MobSpawnZone> zones = new ArrayList<>();
    /**
     * True only for stores made by empty(); then save does nothing and load is never called.
     */
    private final boolean noPersistence;

    public MobSpawnZoneStore() {
        this.noPersistence = false;
        load();
    }

    /**
     * Starts with no zones and never touches disk; changes live only in memory.
     */
    public static MobSpawnZoneStore empty() {
        return new MobSpawnZoneStore(true);
    }

    private MobSpawnZoneStore(boolean noPersistence) {
        this.noPersistence = noPersistence;
    }

    /**
     * Returns a new list in insertion order, so changing it does not change the store.
     */
    public List<MobSpawnZone> getZonesForDungeon(UUID dungeonId) {
        List<MobSpawnZone> result = new ArrayList<>();
        for (MobSpawnZone z : zones) {
            if (z.dungeonSectionId().equals(dungeonId)) result.add(z);
        }
        return result;
    }

    /**
     * The first zone with that id wins; null when none matches.
     */
    public MobSpawnZone getZone(UUID zoneId) {
        for (MobSpawnZone z : zones) {
            if (z.id().equals(zoneId)) return z;
        }
        return null;
    }

    /**
     * Names compare case-insensitively, so "Boss" and "boss" count as the same name within one
     * dungeon.
     */
    public MobSpawnZone getZoneByName(UUID dungeonId, String name) {
        for (MobSpawnZone z : zones) {
            if (z.dungeonSectionId().equals(dungeonId) && z.name().equalsIgnoreCase(name)) return z;
        }
        return null;
    }

    public List<String> getZoneNamesForDungeon(UUID dungeonId) {
        List<String> names = new ArrayList<>();
        for (MobSpawnZone z : zones) {
            if (z.dungeonSectionId().equals(dungeonId)) names.add(z.name());
        }
        return names;
    }

    public boolean nameExistsInDungeon(UUID dungeonId, String name) {
        return getZoneByName(dungeonId, name) != null;
    }

    /**
     * Read-only view of the live list: it shows later changes, and mutating it throws
     * UnsupportedOperationException.
     */
    public List<MobSpawnZone> all() {
        return Collections.unmodifiableList(zones);
    }

    /**
     * No duplicate id or name check is made here.
     */
    public void addZone(MobSpawnZone zone) {
        zones.add(zone);
        save();
    }

    /**
     * Keeps the zone's place in the list; an unknown id returns false and writes nothing.
     */
    public boolean replaceZone(MobSpawnZone updated) {
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).id().equals(updated.id())) {
                zones.set(i, updated);
                save();
                return true;
            }
        }
        return false;
    }

    public boolean removeZone(UUID zoneId) {
        // Every zone with this id is dropped, and the file is written only if something went.
        boolean removed = zones.removeIf(z -> z.id().equals(zoneId));
        if (removed) save();
        return removed;
    }

    public int removeAllForDungeon(UUID dungeonId) {
        int before = zones.size();
        zones.removeIf(z -> z.dungeonSectionId().equals(dungeonId));
        // Count is the size difference, e.g. 5 zones with 2 in this dungeon gives 2 and one save;
        // 0 skips the write.
        int count = before - zones.size();
        if (count > 0) save();
        return count;
    }

    // ── Persistence ──────────────────────────────────────────────────────────────

    public void save() {
        if (noPersistence) return;
        Path path = savePath();
        try {
            // Creates the brateto config folder on first save.
            Files.createDirectories(path.getParent());
            // The default open options truncate the file, so it ends up holding exactly the
            // current list.
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(zones, LIST_TYPE, w);
            }
        } catch (IOException e) {
            // Failure is only printed; the in-memory change stands, so memory and file differ
            // until a later save succeeds.
            System.err.println("[MobSpawnZoneStore] Failed to save: " + e);
        }
    }

    private void load() {
        Path path = savePath();
        // A missing file means no zones, not an error.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            List<MobSpawnZone> loaded = GSON.fromJson(r, LIST_TYPE);
            // Gson returns null for an empty file.
            if (loaded == null) return;
            for (MobSpawnZone z : loaded) {
                // Each record is rebuilt to fill gaps: a missing name falls back to the id text
                // and missing mobs to an empty list.
                zones.add(new MobSpawnZone(
                    z.id(), z.dungeonSectionId(),
                    z.name() != null ? z.name() : z.id().toString(),
                    z.triggerPos(), z.triggerRadius(),
                    z.mobs() != null ? z.mobs() : List.of()
                ));
            }
        } catch (IOException | RuntimeException e) {
            // A malformed file is reported and whatever was added before the error stays loaded;
            // the file is moved aside so the next save does not overwrite the rest.
            System.err.println("[MobSpawnZoneStore] Failed to load: " + e);
            // mob_spawn_zones.json becomes mob_spawn_zones.json.unreadable; REPLACE_EXISTING lets
            // a later bad file overwrite an older copy.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[MobSpawnZoneStore] Failed to move aside: " + moveFailed); }
        }
    }

    private static Path savePath() {
        // Resolved on every call from the loader's config directory.
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("mob_spawn_zones.json");
    }

    // ── Gson adapters ────────────────────────────────────────────────────────────

    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override public JsonElement serialize(UUID src, Type typeOfSrc, JsonSerializationContext ctx) {
            // Written in the standard hyphenated text form that UUID.fromString reads back.
            return new JsonPrimitive(src.toString());
        }
        @Override public UUID deserialize(JsonElement json, Type typeOfSrc, JsonDeserializationContext ctx) {
            // Throws IllegalArgumentException on malformed text, which load catches.
            return UUID.fromString(json.getAsString());
        }
    }

    private static class BlockPosAdapter implements JsonSerializer<class_2338>, JsonDeserializer<class_2338> {
        @Override public JsonElement serialize(class_2338 src, Type typeOfSrc, JsonSerializationContext ctx) {
            // Gives {"x":..,"y":..,"z":..}, the shape deserialize expects.
            JsonObject obj = new JsonObject();
            obj.addProperty("x", src.method_10263());
            obj.addProperty("y", src.method_10264());
            obj.addProperty("z", src.method_10260());
            return obj;
        }
        @Override public class_2338 deserialize(JsonElement json, Type typeOfSrc, JsonDeserializationContext ctx) {
            JsonObject obj = json.getAsJsonObject();
            // A missing x, y or z key gives a NullPointerException, which load catches.
            return new class_2338(obj.get("x").getAsInt(), obj.get("y").getAsInt(), obj.get("z").getAsInt());
        }
    }
}
