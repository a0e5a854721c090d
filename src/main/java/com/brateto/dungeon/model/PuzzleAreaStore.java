/*
 * Holds every puzzle area in memory and mirrors the list to a pretty-printed JSON file under the
 * Fabric config directory. The public constructor loads once. Each change that affects the list
 * rewrites the whole file. empty() gives a store with no disk use. Areas are tied to a dungeon by
 * section id and found by puzzle id, compared case-insensitively. The nested adapters store UUIDs
 * as text and block positions as x/y/z objects.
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

public class PuzzleAreaStore {

    /**
     * Hierarchy adapters also cover subclasses, so every position is written in one shape.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .registerTypeHierarchyAdapter(class_2338.class, new BlockPosAdapter())
            .create();

    /**
     * Without the full generic type Gson would give maps instead of PuzzleArea records.
     */
    private static final Type LIST_TYPE = new TypeToken<List<PuzzleArea>>() {}.getType();

    private final List<PuzzleArea> areas = new ArrayList<>();
    /**
     * Set only through empty(); then save returns at once and the file is never read.
     */
    private final boolean noPersistence;

    public PuzzleAreaStore() {
        this.noPersistence = false;
        load();
    }

    /**
     * An in-memory store that starts empty and never writes its changes to disk.
     */
    public static PuzzleAreaStore empty() {
        return new PuzzleAreaStore(true);
    }

    private PuzzleAreaStore(boolean noPersistence) {
        this.noPersistence = noPersistence;
    }

    /**
     * A fresh list in insertion order that the caller may change freely.
     */
    public List<PuzzleArea> getForDungeon(UUID dungeonId) {
        List<PuzzleArea> result = new ArrayList<>();
        for (PuzzleArea a : areas) {
            if (a.dungeonSectionId().equals(dungeonId)) result.add(a);
        }
        return result;
    }

    /**
     * Matching ignores case, so "Gate" and "gate" are the same puzzle id within a dungeon; the
     * first match is returned, null if none.
     */
    public PuzzleArea getByPuzzleId(UUID dungeonId, String puzzleId) {
        for (PuzzleArea a : areas) {
            if (a.dungeonSectionId().equals(dungeonId)
                    && a.puzzleId().equalsIgnoreCase(puzzleId)) return a;
        }
        return null;
    }

    public boolean puzzleIdExists(UUID dungeonId, String puzzleId) {
        return getByPuzzleId(dungeonId, puzzleId) != null;
    }

    public List<String> getPuzzleIdsForDungeon(UUID dungeonId) {
        List<String> ids = new ArrayList<>();
        for (PuzzleArea a : areas) {
            if (a.dungeonSectionId().equals(dungeonId)) ids.add(a.puzzleId());
        }
        return ids;
    }

    /**
     * Read-only live view; it reflects later adds and removes, and writes through it throw
     * UnsupportedOperationException.
     */
    public List<PuzzleArea> all() {
        return Collections.unmodifiableList(areas);
    }

    /**
     * No check is made here for a repeated id or puzzle id.
     */
    public void add(PuzzleArea area) {
        areas.add(area);
        save();
    }

    /**
     * Keeps the list position of the replaced area; returns false and skips the save for an
     * unknown id.
     */
    public boolean replace(PuzzleArea updated) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).id().equals(updated.id())) {
                areas.set(i, updated);
                save();
                return true;
            }
        }
        return false;
    }

    public boolean remove(UUID areaId) {
        // All areas with this id go, and the file is written only when at least one did.
        boolean removed = areas.removeIf(a -> a.id().equals(areaId));
        if (removed) save();
        return removed;
    }

    public int removeAllForDungeon(UUID dungeonId) {
        int before = areas.size();
        areas.removeIf(a -> a.dungeonSectionId().equals(dungeonId));
        // Removed count from the size change, e.g. 4 areas with 3 in this dungeon gives 3; zero
        // means no write.
        int count = before - areas.size();
        if (count > 0) save();
        return count;
    }

    // ── Persistence ──────────────────────────────────────────────────────────────

    public void save() {
        if (noPersistence) return;
        Path path = savePath();
        try {
            // Creates the brateto folder if it is not there yet.
            Files.createDirectories(path.getParent());
            // Default options truncate, so the file holds only the current list.
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(areas, LIST_TYPE, w);
            }
        } catch (IOException e) {
            // Only printed; the list keeps its change and may differ from disk until a later save
            // works.
            System.err.println("[PuzzleAreaStore] Failed to save: " + e);
        }
    }

    private void load() {
        Path path = savePath();
        // No file simply leaves the store empty.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            List<PuzzleArea> loaded = GSON.fromJson(r, LIST_TYPE);
            // An empty file parses to null.
            if (loaded == null) return;
            for (PuzzleArea a : loaded) {
                // Only barPositions gets a default, an empty list; every other field is kept as
                // read, null included.
                areas.add(new PuzzleArea(
                    a.id(), a.dungeonSectionId(),
                    a.puzzleId(), a.type(), a.completionMessage(),
                    a.boundsMin(), a.boundsMax(),
                    a.barPositions() != null ? a.barPositions() : List.of()
                ));
            }
        } catch (IOException | RuntimeException e) {
            // Areas read before a parse error stay loaded; the file is moved aside so the next
            // save does not overwrite the rest.
            System.err.println("[PuzzleAreaStore] Failed to load: " + e);
            // puzzle_areas.json is renamed to puzzle_areas.json.unreadable, replacing any earlier
            // copy of that name.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[PuzzleAreaStore] Failed to move aside: " + moveFailed); }
        }
    }

    private static Path savePath() {
        // Looked up from the loader's config directory on each call.
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("puzzle_areas.json");
    }

    // ── Gson adapters ────────────────────────────────────────────────────────────

    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override public JsonElement serialize(UUID src, Type typeOfSrc, JsonSerializationContext ctx) {
            // Hyphenated text that UUID.fromString parses back.
            return new JsonPrimitive(src.toString());
        }
        @Override public UUID deserialize(JsonElement json, Type typeOfSrc, JsonDeserializationContext ctx) {
            // Malformed UUID text throws IllegalArgumentException, caught by load.
            return UUID.fromString(json.getAsString());
        }
    }

    private static class BlockPosAdapter implements JsonSerializer<class_2338>, JsonDeserializer<class_2338> {
        @Override public JsonElement serialize(class_2338 src, Type typeOfSrc, JsonSerializationContext ctx) {
            // The x/y/z object read back by deserialize.
            JsonObject obj = new JsonObject();
            obj.addProperty("x", src.method_10263());
            obj.addProperty("y", src.method_10264());
            obj.addProperty("z", src.method_10260());
            return obj;
        }
        @Override public class_2338 deserialize(JsonElement json, Type typeOfSrc, JsonDeserializationContext ctx) {
            JsonObject obj = json.getAsJsonObject();
            // A missing coordinate key throws NullPointerException, caught by load.
            return new class_2338(obj.get("x").getAsInt(), obj.get("y").getAsInt(), obj.get("z").getAsInt());
        }
    }
}
