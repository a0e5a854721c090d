// Stand-in for the game's PersistentStateManager (class_26): loads saved data from <dir>/<id>.json, writes dirty ones back.
package net.minecraft;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path dir;
    private final Map<String, Loaded<?>> states = new LinkedHashMap<>();

    private record Loaded<T extends class_18>(class_10741<T> type, T state) {
        void write(Path file) throws IOException {
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode(state)));
        }
    }

    public class_26(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        Loaded<?> known = states.get(type.id());
        if (known != null) return (T) known.state();
        T state = null;
        // Unlike the game, which reads and writes compressed NBT in <id>.dat, this stub uses
        // pretty-printed JSON in <id>.json.
        Path file = dir.resolve(type.id() + ".json");
        if (Files.exists(file)) {
            try {
                state = type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException | RuntimeException e) {
                System.err.println("Error loading saved data " + type.id() + ": " + e);
            }
        }
        if (state == null) state = type.constructor().get();
        states.put(type.id(), new Loaded<>(type, state));
        return state;
    }

    public void save() {
        try {
            Files.createDirectories(dir);
            for (Map.Entry<String, Loaded<?>> e : states.entrySet()) {
                if (!e.getValue().state().method_79()) continue;
                e.getValue().write(dir.resolve(e.getKey() + ".json"));
                e.getValue().state().method_78(false);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
