/*
 * Keeps a JSON file of the blocks that temporary fill markers replaced, so those blocks can be put
 * back after the timed restore is lost. Every change is read-modify-write on the whole file: save
 * loads the list, appends entries and rewrites it; remove loads it, drops one run's positions, and
 * rewrites or deletes it; restoreAndClear replays each entry whose dimension and block still
 * resolve, then deletes the file. All entries for every dimension share one file, told apart by
 * the world string.
 */
package com.brateto.land.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Handles disk persistence and restoration of fill-area marker blocks. */
public class FillMarkerStore {

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gson needs this generic type token to read the file back as a list of Entry records rather
     * than a list of generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Entry>>() {}.getType();

    /**
     * One saved block: the dimension id string, the coordinates, and the registry id of the block
     * taken from the replaced state, not the full state itself.
     */
    record Entry(String world, int x, int y, int z, String block) {}

    // ── Public API ────────────────────────────────────────────────────────

    /** Appends the original blocks at the given positions to the save file. */
    public static void save(class_3218 level, List<class_2338> positions, List<class_2680> originals) {
        // Loading first keeps entries from earlier runs that are still waiting to restore;
        // positions and originals are paired by index, so originals must be at least as long as
        // positions.
        List<Entry> existing = load();
        String world = level.method_27983().method_29177().toString();
        for (int i = 0; i < positions.size(); i++) {
            class_2338  p = positions.get(i);
            String block = class_7923.field_41175.method_10221(originals.get(i).method_26204()).toString();
            existing.add(new Entry(world, p.method_10263(), p.method_10264(), p.method_10260(), block));
        }
        write(existing);
    }

    /**
     * Restores the saved original blocks in their respective dimensions and
     * deletes the file, recovering any markers that were left in the world.
     */
    public static void restoreAndClear(MinecraftServer server) {
        Path path = savePath();
        if (!Files.isRegularFile(path)) return;

        List<Entry> entries = load();
        // A file that exists but is empty or fails to parse yields an empty list, so it is just
        // removed.
        if (entries.isEmpty()) { delete(); return; }

        for (Entry e : entries) {
            class_3218 level = findLevel(server, e.world());
            if (level == null) continue; // dimension no longer exists — skip silently

            class_2248 block = class_7923.field_41175
                    .method_17966(class_2960.method_60654(e.block()))
                    .orElse(null);
            // An entry whose block id no longer resolves in the registry is skipped rather than
            // stopping the rest of the restore.
            if (block == null) continue;

            level.method_8652(new class_2338(e.x(), e.y(), e.z()), block.method_9564(), 3);
        }
        // The file is deleted even when entries were skipped, so those entries are dropped for
        // good.
        delete();
    }

    /** Drops the entries of one restored run and keeps those of runs still waiting to restore. */
    public static void remove(class_3218 level, List<class_2338> positions) {
        String world = level.method_27983().method_29177().toString();
        Set<class_2338> restored = new HashSet<>(positions);
        List<Entry> pending = load();
        // Matching needs both the dimension and the exact coordinates; if two runs saved the same
        // position in this dimension, both entries are dropped here.
        pending.removeIf(e -> e.world().equals(world) && restored.contains(new class_2338(e.x(), e.y(), e.z())));
        if (pending.isEmpty()) delete(); else write(pending);
    }

    // ── Internals ─────────────────────────────────────────────────────────

    private static List<Entry> load() {
        Path path = savePath();
        if (!Files.isRegularFile(path)) return new ArrayList<>();
        try (Reader r = Files.newBufferedReader(path)) {
            // Gson gives null for an empty file; that, and any read or parse error, all come back
            // as an empty mutable list that callers can add to.
            List<Entry> loaded = GSON.fromJson(r, LIST_TYPE);
            return loaded != null ? new ArrayList<>(loaded) : new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            return new ArrayList<>();
        }
    }

    private static void write(List<Entry> entries) {
        Path path = savePath();
        try {
            // Creates the config subfolder on first write; a failure is only printed to stderr,
            // and callers carry on as if the entries were saved.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(entries, LIST_TYPE, w);
            }
        } catch (IOException e) {
            System.err.println("[FillMarkerStore] Failed to save: " + e);
        }
    }

    private static void delete() {
        // Deletion errors are ignored; a leftover file is simply read again by the next load.
        try { Files.deleteIfExists(savePath()); } catch (IOException ignored) {}
    }

    private static Path savePath() {
        // The path is under the loader's config directory rather than a world folder, which is why
        // every entry carries its dimension id.
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto")
                .resolve("fill_markers.json");
    }

    private static class_3218 findLevel(MinecraftServer server, String worldId) {
        // Linear scan of the server's levels comparing dimension id strings; returns null when no
        // level matches.
        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().toString().equals(worldId)) return level;
        }
        return null;
    }
}
