package com.brateto.blockowner.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * Tracks block ownership as {@code worldKey:x,y,z} → owner UUID.
 * Persists to {@code config/blockowner_owners.json} on save/load.
 */
public class OwnershipManager {

    /**
     * Keys are built by makeKey; entries read from disk are used as they stand, so the key format
     * must stay the same across saves.
     */
    private final Map<String, UUID> owners = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private Path getSavePath() {
        // Relative to the working directory, so the file lands wherever the process was started.
        return Path.of("config", "blockowner_owners.json");
    }

    /** Set the owner of the block at {@code pos} in {@code world}. */
    public void setOwner(class_1937 world, class_2338 pos, UUID owner) {
        owners.put(makeKey(world, pos), owner);
    }

    /** Returns the owner of {@code pos} in {@code world}, or {@code null} if unowned. */
    public UUID getOwner(class_1937 world, class_2338 pos) {
        return owners.get(makeKey(world, pos));
    }

    private static String makeKey(class_1937 world, class_2338 pos) {
        // Keys include the world key, so the same coordinates in different dimensions are separate
        // entries.
        return world.method_27983() + ":"
            + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    /** Write all ownership records to disk. */
    public void save() {
        try {
            Files.createDirectories(getSavePath().getParent());
            try (Writer writer = Files.newBufferedWriter(getSavePath())) {
                JsonObject root = new JsonObject();
                for (Map.Entry<String, UUID> e : owners.entrySet()) {
                    // Each entry becomes a flat property, for example "worldKey:10,64,-3":
                    // "uuid-string".
                    root.addProperty(e.getKey(), e.getValue().toString());
                }
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            // Failures are only printed; the in-memory map keeps its data, so a later save can
            // still succeed.
            System.err.println("[BlockOwner] Failed to save owners: " + e);
        }
    }

    /** Read ownership records from disk (no-op if the file does not exist). */
    public void load() {
        Path path = getSavePath();
        // A missing file is treated as an empty store.
        if (!Files.isRegularFile(path)) return;
        try (Reader reader = Files.newBufferedReader(path)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                // load adds to the current map and does not clear it first. A non-UUID value
                // throws IllegalArgumentException, caught below like a file that does not parse.
                owners.put(e.getKey(), UUID.fromString(e.getValue().getAsString()));
            }
        } catch (IOException | RuntimeException e) {
            // The unreadable file is moved aside, so the next save does not overwrite the owners
            // it still holds.
            System.err.println("[BlockOwner] Failed to load owners: " + e);
            try { Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException moveFailed) { System.err.println("[BlockOwner] Failed to move aside: " + moveFailed); }
        }
    }

    /** Constructs an empty manager and loads any existing save file. */
    public OwnershipManager() {
        load();
    }
}
