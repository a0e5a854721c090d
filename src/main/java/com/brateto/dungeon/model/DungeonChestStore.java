/*
 * Keeps registered loot chest entries in an in-memory list mirrored to brateto/dungeon_chests.json
 * in the Fabric config directory. The public constructor reads that file once. add, remove and
 * removeAllForDungeon change the list and then rewrite the whole file, the two removals only when
 * something was actually dropped. empty() builds a store that never reads or writes the file, so
 * its changes last only as long as the object.
 */
package com.brateto.dungeon.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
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

/** JSON-backed store for all registered dungeon chests. */
public class DungeonChestStore {

    /**
     * The UUID adapter makes ids appear as their plain string form in the JSON instead of as
     * Gson's field-by-field object.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .create();
    /**
     * The captured generic type lets Gson build DungeonChestEntry elements instead of untyped
     * maps.
     */
    private static final Type LIST_TYPE =
            new TypeToken<List<DungeonChestEntry>>() {}.getType();

    private final List<DungeonChestEntry> entries = new ArrayList<>();
    /**
     * This is true only for stores made by empty(). That constructor skips load(), and save()
     * returns at once.
     */
    private final boolean noPersistence;

    public DungeonChestStore() { this.noPersistence = false; load(); }

    public static DungeonChestStore empty() { return new DungeonChestStore(true); }
    private DungeonChestStore(boolean noPersistence) { this.noPersistence = noPersistence; }

    /**
     * This is a read-only view, not a copy. It reflects later adds and removes, and writes through
     * it throw.
     */
    public List<DungeonChestEntry> getAll() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * Returns a new list on every call, in insertion order, and an empty list when nothing
     * matches.
     */
    public List<DungeonChestEntry> getForDungeon(UUID dungeonId) {
        List<DungeonChestEntry> result = new ArrayList<>();
        for (DungeonChestEntry e : entries) {
            if (e.dungeonSectionId().equals(dungeonId)) result.add(e);
        }
        return result;
    }

    /**
     * There is no duplicate check, so adding an id that already exists keeps both entries, and
     * remove later drops every entry carrying that id.
     */
    public void add(DungeonChestEntry entry) { entries.add(entry); save(); }

    public boolean remove(UUID entryId) {
        boolean removed = entries.removeIf(e -> e.id().equals(entryId));
        if (removed) save();
        return removed;
    }

    /**
     * Returns how many entries were dropped. For example, 5 entries with 2 in this dungeon leave 3
     * and return 2, while 0 means the file is not rewritten.
     */
    public int removeAllForDungeon(UUID dungeonId) {
        int before = entries.size();
        entries.removeIf(e -> e.dungeonSectionId().equals(dungeonId));
        int count = before - entries.size();
        if (count > 0) save();
        return count;
    }

    public void save() {
        if (noPersistence) return;
        Path path = savePath();
        try {
            // Creating the directory first lets the very first save succeed on a fresh install.
            Files.createDirectories(path.getParent());
            // The writer truncates the file and writes the full list. If this fails, the error is
            // only logged, and memory stays ahead of the file.
            try (Writer w = Files.newBufferedWriter(path)) { GSON.toJson(entries, LIST_TYPE, w); }
        } catch (IOException e) { System.err.println("[DungeonChestStore] Failed to save: " + e); }
    }

    private void load() {
        Path path = savePath();
        // A missing file leaves the store empty, and the next save creates it.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            // Gson yields null for an empty file, which is skipped, so the store starts empty.
            List<DungeonChestEntry> loaded = GSON.fromJson(r, LIST_TYPE);
            if (loaded != null) {
                for (DungeonChestEntry e : loaded) {
                    entries.add(new DungeonChestEntry(
                            e.id(), e.dungeonSectionId(), e.world(),
                            e.x(), e.y(), e.z(), e.lootTable()
                    ));
                }
            }
        } catch (IOException | RuntimeException e) {
            // A read or parse failure is logged; entries added before the failure stay in the
            // store, and the file is moved aside so the next save does not overwrite the rest.
            System.err.println("[DungeonChestStore] Failed to load: " + e);
            // REPLACE_EXISTING means a previous .unreadable copy is overwritten by this one.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[DungeonChestStore] Failed to move aside: " + moveFailed); }
        }
    }

    private static Path savePath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("dungeon_chests.json");
    }

    /**
     * deserialize throws IllegalArgumentException on a malformed id string. load catches that
     * through its RuntimeException branch.
     */
    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override public JsonElement serialize(UUID src, Type type,
                                               JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
        @Override public UUID deserialize(JsonElement json, Type type,
                                          JsonDeserializationContext ctx) {
            return UUID.fromString(json.getAsString());
        }
    }
}
