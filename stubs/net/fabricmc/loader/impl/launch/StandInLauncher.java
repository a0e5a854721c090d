// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, starts Mixin, runs the entrypoints and starts the game console.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLauncher {
    private static final String CONSOLE = "net.minecraft.GameConsole";

    private StandInLauncher() {
    }

    public static void main(String[] args) throws Exception {
        ClassLoader app = StandInLauncher.class.getClassLoader();
        JsonObject mod;
        // Only the first fabric.mod.json on the class path is read, unlike Fabric Loader, which
        // loads every mod it finds.
        try (var reader = new InputStreamReader(app.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }

        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        URL root = StandInLauncher.class.getProtectionDomain().getCodeSource().getLocation();
        GameClassLoader loader = new GameClassLoader(app, root);
        StandInMixinService.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        Class<?> console = loader.loadClass(CONSOLE);
        console.getMethod("bootstrap").invoke(null);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        runEntrypoints(loader, entrypoints.getAsJsonArray("main"), "onInitialize");
        runEntrypoints(loader, entrypoints.getAsJsonArray("client"), "onInitializeClient");

        // Every mixin target is loaded now, so a target or descriptor that does not match fails the start.
        for (Config config : Mixins.getConfigs()) {
            for (String target : config.getConfig().getTargets()) Class.forName(target, false, loader);
        }
        console.getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static void runEntrypoints(ClassLoader loader, JsonArray names, String method) throws Exception {
        if (names == null) return;
        for (JsonElement name : names) {
            // Entries must be plain class names; Fabric Loader also accepts objects with an
            // adapter and method or field references.
            Class<?> type = loader.loadClass(name.getAsString());
            type.getMethod(method).invoke(type.getDeclaredConstructor().newInstance());
        }
    }
}
