// Stand-in for the game's ServerWorld (class_3218): a server-side world with its game rules, spawn point, saved data and particles.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Path dir;
    private final class_1928 gameRules = new class_1928();
    private final class_5217 properties;
    private class_26 persistentStates;
    public final List<String> particles = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path dir) {
        super(key, false);
        this.server = server;
        this.dir = dir;
        this.properties = new class_5217(new class_5217.class_12064(key, new class_2338(0, 64, 0)));
        this.persistentStates = new class_26(dir.resolve("data"));
    }

    @Override public MinecraftServer method_8503() { return server; }
    public class_1928 method_64395() { return gameRules; }
    public class_5217 method_8401() { return properties; }
    public class_26 method_17983() { return persistentStates; }
    public Path getDirectory() { return dir; }

    /** Saved data is read again from disk (on a new start). */
    public void reloadPersistentStates() { persistentStates = new class_26(dir.resolve("data")); }

    public class_1297 method_14190(UUID id) {
        for (class_1297 e : getEntities()) if (e.method_5667().equals(id)) return e;
        return null;
    }

    /** Looks the entity up in every world of the server, this one first. */
    public class_1297 method_73284(UUID id) {
        class_1297 found = method_14190(id);
        for (class_3218 w : method_8503().method_3738()) if (found == null) found = w.method_14190(id);
        return found;
    }

    public int method_65096(class_2398 type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(type + " x" + count + " at " + num(x) + " " + num(y) + " " + num(z));
        System.out.println("[particles] " + particles.getLast());
        // Returns the count asked for; the game returns how many players the particles were sent
        // to.
        return count;
    }
}
