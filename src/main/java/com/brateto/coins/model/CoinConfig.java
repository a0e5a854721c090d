package com.brateto.coins.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Coin settings read from config/brateto/coins.json; load() runs once at mod init. */
public class CoinConfig {

    /**
     * Pretty printing keeps the written defaults readable for editing by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Until load() runs, and when the file cannot be read, the defaults apply. */
    private static CoinConfig instance = new CoinConfig();

    /** Default respawn delay of /coins spawn when no delay is given; 0 means no respawn. */
    public int respawnDelaySeconds = 30;

    public static CoinConfig get() {
        return instance;
    }

    /**
     * Reads the file, or writes the defaults when it is missing. A field missing from the file
     * keeps its default, because Gson only overwrites the fields it finds.
     */
    public static void load() {
        Path path = configPath();
        // A missing file is created with the defaults, so the first start leaves a file with every
        // field present.
        if (!Files.isRegularFile(path)) {
            instance = new CoinConfig();
            save(path);
            return;
        }
        try (Reader r = Files.newBufferedReader(path)) {
            CoinConfig loaded = GSON.fromJson(r, CoinConfig.class);
            // An empty file parses to null and falls back to the defaults.
            instance = loaded != null ? loaded : new CoinConfig();
        } catch (IOException | JsonParseException e) {
            // A file that cannot be read stays on disk as it is and is not overwritten. Only this
            // run uses the defaults.
            System.err.println("[CoinConfig] Failed to load, using defaults: " + e);
            instance = new CoinConfig();
        }
    }

    private static void save(Path path) {
        try {
            // The brateto folder may not exist yet on a first start.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) { GSON.toJson(instance, w); }
        } catch (IOException e) { System.err.println("[CoinConfig] Failed to save: " + e); }
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("brateto").resolve("coins.json");
    }
}
