/*
 * Keeps land sections in memory keyed by id in insertion order, and writes them as a
 * pretty-printed JSON list to land_sections.json under the loader's config directory. The public
 * constructor loads that file at once, and add and remove write the whole list back after each
 * change. A manager built by fromJson from sync JSON never touches disk. Lookups go by id, by
 * case-insensitive name, or by position, where the containing section with the smallest volume
 * wins. toSyncJson makes a smaller list for clients by leaving out each section's xyzCells set.
 */
package com.brateto.land.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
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
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

public class LandManager {
    /**
     * Used for the save file and for parsing sync JSON; UUIDs go through UUIDAdapter as plain
     * strings.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .create();

    // Compact Gson for client sync (skips volumetric cells)
    private static final Gson SYNC_GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(UUID.class, new UUIDAdapter())
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                public boolean shouldSkipField(FieldAttributes f) {
                    // Matches only the xyzCells field declared on LandSection, so a field of the
                    // same name on another class is still written.
                    return "xyzCells".equals(f.getName()) && f.getDeclaringClass() == LandSection.class;
                }
                public boolean shouldSkipClass(Class<?> c) { return false; }
            })
            .create();

    /**
     * One seller's offer of a section at a price; LandSellOfferStore holds these keyed by buyer.
     */
    public record SellOffer(UUID sectionId, UUID seller, long price) {}

    /**
     * LinkedHashMap keeps insertion order, so saved files, sync JSON and all() list sections in
     * the order they were added or loaded; putting an existing id replaces the value but keeps its
     * position.
     */
    private final Map<UUID, LandSection> sections = new LinkedHashMap<>();
    /**
     * True only for managers built by fromJson, whose save() then returns without writing.
     */
    private final boolean noPersistence;
    /** Set when the save file could not be read, so the sections it holds are not known. */
    private boolean loadFailed;

    public LandManager() {
        this.noPersistence = false;
        // Reads the save file during construction, so callers see persisted sections as soon as
        // the constructor returns.
        load();
    }

    /** Deserializes a list of LandSections from server sync JSON (no persistence). */
    public static LandManager fromJson(String json) {
        // Uses the private constructor, so this manager skips load() and its save() calls do
        // nothing.
        LandManager mgr = new LandManager(true);
        try {
            List<LandSection> list = GSON.fromJson(json, new TypeToken<List<LandSection>>(){}.getType());
            // JSON that parses to null gives a null list and leaves the manager empty.
            if (list != null) {
                for (LandSection s : list) {
                    // An explicit null owners value in the JSON overrides the set made by the
                    // no-arg constructor; replacing it keeps owners non-null for code such as
                    // toDisplayString.
                    if (s.owners == null) s.owners = new java.util.HashSet<>();
                    mgr.sections.put(s.id, s);
                }
            }
        } catch (JsonParseException e) {
            // The list is parsed whole before anything is stored, so on a parse error the caller
            // gets an empty manager.
            System.err.println("[LandManager] Failed to parse sync JSON: " + e);
        }
        return mgr;
    }

    /** Serializes all sections to JSON. */
    public String toJson() {
        // Copies the values into an ArrayList so the output is a JSON array, the same shape that
        // load() and fromJson read back.
        return GSON.toJson(new ArrayList<>(sections.values()));
    }

    /** Like toJson() but omits xyzCells (volumetric footprints). */
    public String toSyncJson() {
        return SYNC_GSON.toJson(new ArrayList<>(sections.values()));
    }

    private LandManager(boolean noPersistence) {
        this.noPersistence = noPersistence;
    }

    public Collection<LandSection> all() { return sections.values(); }

    public LandSection byId(UUID id) { return sections.get(id); }

    public LandSection byName(String name) {
        // Returns the first match in map order when several sections share a name that differs
        // only in case.
        return sections.values().stream().filter(s -> s.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public LandSection resolve(String nameOrId) {
        // Tries the text as a UUID first; UUID.fromString throws IllegalArgumentException for
        // other text, which falls through to a name lookup, while a valid UUID with no match
        // returns null without trying names.
        try { return byId(UUID.fromString(nameOrId)); }
        catch (IllegalArgumentException e) { return byName(nameOrId); }
    }

    /** Returns the smallest (innermost) section at the given position. */
    public LandSection innermostAt(String world, class_2338 pos) {
        // Example: a 10x10 house polygon with Y 60..69 has volume 1000 and beats a settlement of
        // volume 100000 that also holds the point; returns null when no section contains pos.
        return sections.values().stream()
                .filter(s -> s.contains(world, pos))
                .min(Comparator.comparingLong(LandSection::volume))
                .orElse(null);
    }

    public void add(LandSection section) {
        // A section whose id already exists replaces the old one, and the whole list is saved.
        sections.put(section.id, section);
        save();
    }

    public void remove(UUID id) {
        sections.remove(id);
        save();
    }

    public void save() {
        // Rewrites the full file on each call; an I/O failure is only logged and the in-memory
        // sections stay as they are.
        if (noPersistence) return;
        Path path = savePath();
        try {
            // Creates the brateto folder under the config directory on the first save.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(new ArrayList<>(sections.values()), w);
            }
        } catch (IOException e) { System.err.println("[LandManager] Failed to save: " + e); }
    }

    private void load() {
        Path path = savePath();
        // A missing file counts as a first start: loadFailed stays false and the manager starts
        // empty.
        if (!Files.isRegularFile(path)) return;
        try (Reader r = Files.newBufferedReader(path)) {
            // Gson's runtime exceptions for malformed JSON and the adapter's
            // IllegalArgumentException both land in the catch below.
            List<LandSection> list = GSON.fromJson(r, new TypeToken<List<LandSection>>(){}.getType());
            if (list != null) for (LandSection s : list) {
                if (s.owners == null) s.owners = new java.util.HashSet<>();
                sections.put(s.id, s);
            }
        } catch (IOException | RuntimeException e) {
            // The unreadable file is moved aside, so the next save does not overwrite the sections
            // it still holds.
            loadFailed = true;
            System.err.println("[LandManager] Failed to load: " + e);
            // With REPLACE_EXISTING, an older .unreadable copy is overwritten by this one.
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[LandManager] Failed to move aside: " + moveFailed); }
        }
    }

    /**
     * Lets callers tell a failed read apart from a missing file; the flag is only set in load()
     * and never cleared.
     */
    public boolean loadFailed() { return loadFailed; }

    /**
     * Resolved anew on each call from the loader's config directory.
     */
    private static Path savePath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("land_sections.json");
    }

    /**
     * Writes UUIDs as their canonical string form; an unreadable string throws
     * IllegalArgumentException, which load() catches like a file that does not parse.
     */
    private static class UUIDAdapter implements JsonSerializer<UUID>, JsonDeserializer<UUID> {
        @Override
        public JsonElement serialize(UUID src, Type t, JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
        @Override
        public UUID deserialize(JsonElement json, Type t, JsonDeserializationContext ctx) {
            return UUID.fromString(json.getAsString());
        }
    }
}
