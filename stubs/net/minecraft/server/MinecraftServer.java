// Stand-in for the game's MinecraftServer: the integrated server with its worlds, players, commands, task queue and tick loop.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ReloadableRegistries;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8942;

/**
 * Runs a small integrated server: start loads data, commands and worlds around the lifecycle
 * events, tick drains queued tasks before ticking worlds, and save/stop persist saved data and
 * non-player entities under world/.
 */
public class MinecraftServer {
    private final Path worldDir = FabricLoader.getInstance().getGameDir().resolve("world");
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_2170 commandManager;
    private ReloadableRegistries reloadableRegistries;

    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public ReloadableRegistries method_58576() { return reloadableRegistries; }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    /** Queues a task (from any thread); it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Start: commands and data are loaded, SERVER_STARTING fires, the worlds load, SERVER_STARTED fires. */
    public void start() {
        reloadableRegistries = ReloadableRegistries.load(MinecraftServer.class.getClassLoader());
        commandManager = new class_2170(this);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        method_3735();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Creates the worlds the first time; on every start their saved data and entities are read from world/. */
    public void method_3735() {
        // This stub creates only the overworld and the Nether, unlike the game, which also creates
        // the End.
        if (worlds.isEmpty()) {
            worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, worldDir));
            worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, worldDir.resolve("DIM-1")));
        }
        for (class_3218 world : worlds.values()) {
            world.reloadPersistentStates();
            // Entities are read here from one entities.json per world and saved there by save(),
            // unlike the game, which stores them per chunk in region files.
            Path file = world.getDirectory().resolve("entities.json");
            if (!Files.exists(file)) continue;
            try {
                for (JsonElement el : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                    class_2487 nbt = class_2487.fromJson(el.getAsJsonObject());
                    class_1299<?> type = class_7923.field_41177.method_63535(class_2960.method_60654(nbt.method_10558("id").orElse("")));
                    class_1297 entity = type.method_5883(world, class_3730.field_16471);
                    if (entity == null) continue;
                    entity.readData(new class_11368(class_8942.field_60348, nbt));
                    world.method_8649(entity);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** One tick: queued tasks, world time and entity ticks, then END_SERVER_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Writes each world's saved data and its entities (players excluded) under world/. */
    public void save() {
        for (class_3218 world : worlds.values()) {
            world.method_17983().save();
            JsonArray list = new JsonArray();
            for (class_1297 e : world.getEntities()) {
                if (e instanceof class_1657) continue;
                class_2487 nbt = new class_2487();
                e.writeData(new class_11372(nbt));
                list.add(nbt.toJson());
            }
            try {
                Files.createDirectories(world.getDirectory());
                Files.writeString(world.getDirectory().resolve("entities.json"), new GsonBuilder().setPrettyPrinting().create().toJson(list));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Stop: SERVER_STOPPING fires, everything is saved, the entities other than players leave the worlds, then SERVER_STOPPED. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        save();
        for (class_3218 world : worlds.values()) {
            for (class_1297 e : world.getEntities()) if (!(e instanceof class_1657)) world.removeEntity(e);
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
