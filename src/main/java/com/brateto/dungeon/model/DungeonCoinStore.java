/*
 * Keeps pre-placed coin pile entries in memory and mirrors them to brateto/dungeon_coins.json in
 * the Fabric config directory. The public constructor loads the file once. Every change that
 * alters the list rewrites the whole file, while empty() yields a store that never touches disk.
 * Dungeon filtering is delegated to DungeonCoinService, so both share one matching rule.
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

/** JSON-backed store for all registered dungeon pre-placed coin piles. */
public class DungeonCoinStore {

    /**
     * UUIDs go through the adapter below, so ids are stored as their canonical string form.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .create();
    /**
     * The type token tells Gson to create DungeonCoinEntry records for each element.
     */
    private static final Type LIST_TYPE =
            new TypeToken<List<DungeonCoinEntry>>() {}.getType();

    private final List<DungeonCoinEntry> entries = new ArrayList<>();
    /**
     * This is set only for empty() stores, whose constructor skips load() and whose save() returns
     * without writing.
     */
    private final boolean noPersistence;

    public DungeonCoinStore() {
        this.noPersistence = false;
        load();
    }

    public static DungeonCoinStore empty() { return new DungeonCoinStore(true); }
    private DungeonCoinStore(boolean noPersistence) { this.noPersistence = noPersistence; }

    /**
     * Callers get a live read-only view that follows later changes. Modifying it throws.
     */
    public List<DungeonCoinEntry> getAll() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * The result is a fresh list built by DungeonCoinService, so changing it does not affect the
     * store.
     */
    public List<DungeonCoinEntry> getForDungeon(UUID dungeonId) {
        return DungeonCoinService.getForDungeon(entries, dungeonId);
    }

    /**
     * Linear scan that returns the first entry with this id, or null when none exists.
     */
    public DungeonCoinEntry getEntry(UUID entryId) {
        for (DungeonCoinEntry e : entries) {
            if (e.id().equals(entryId)) return e;
        }
        return null;
    }

    /**
     * Duplicates are not checked, and each add rewrites the file.
     */
    public void add(DungeonCoinEntry entry) { entries.add(entry); save(); }

    public boolean remove(UUID entryId) {
        boolean removed = entries.removeIf(e -> e.id().equals(entryId));
        if (removed) save();
        return removed;
    }

    /**
     * The count is the size difference before and after removal, and the file is saved only when
     * it is positive.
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
            // The brateto directory is created on demand so the first write does not fail.
            Files.createDirectories(path.getParent());
            // The file is rewritten in full each time. An IOException is logged and memory keeps
            // the change.
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(entries, LIST_TYPE, w);
            }
        } catch (IOException e) {
            System.err.println("[DungeonCoinStore] Failed to save: " + e);
        }
    }

    private void load() {
        Path path = savePath();
        // With no file present, the store simply starts empty.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            // An empty file parses to null and adds nothing.
            List<DungeonCoinEntry> loaded = GSON.fromJson(r, LIST_TYPE);
            if (loaded != null) {
                for (DungeonCoinEntry e : loaded) {
                    entries.add(new DungeonCoinEntry(
                            e.id(), e.dungeonSectionId(), e.world(),
                            e.x(), e.y(), e.z(), e.coinAmount()
                    ));
                }
            }
        } catch (IOException | RuntimeException e) {
            // Read or parse failures are logged; entries already added before the error stay, and
            // the file is moved aside so the next save does not overwrite the rest.
            System.err.println("[DungeonCoinStore] Failed to load: " + e);
            // Any earlier .unreadable file is replaced by this one.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[DungeonCoinStore] Failed to move aside: " + moveFailed); }
        }
    }

    private static Path savePath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("dungeon_coins.json");
    }

    /* ── Gson UUID adapter ── */
    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override public JsonElement serialize(UUID src, Type type,
                                               JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
        @Override public UUID deserialize(JsonElement json, Type type,
                                          JsonDeserializationContext ctx) {
            // A malformed string throws IllegalArgumentException, which load catches as a
            // RuntimeException.
            return UUID.fromString(json.getAsString());
        }
    }
}
