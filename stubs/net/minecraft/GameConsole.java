// Stand-in for the game itself: a console that runs one integrated server and one client and prints what players see.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.server.MinecraftServer;

public final class GameConsole {
    private final MinecraftServer server = new MinecraftServer();
    private final class_310 client = class_310.method_1551();
    private class_3222 current;

    private GameConsole() {
    }

    /** Called by the launcher before the mod's entrypoints: the vanilla registries are filled first. */
    public static void bootstrap() {
        class_7923.bootstrap();
    }

    public static void main(String[] args) throws IOException {
        BufferedReader in = args.length > 0
                ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        GameConsole console = new GameConsole();
        console.server.start();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                console.run(line.split("\\s+"), line);
            } catch (RuntimeException e) {
                System.out.println("[console error] " + e);
            }
            System.out.flush();
        }
        console.server.stop();
        System.out.flush();
    }

    private void run(String[] a, String line) {
        if (line.startsWith("/")) {
            server.method_3734().execute(player(), line);
            return;
        }
        switch (a[0]) {
            case "join" -> {
                if (server.method_3760().method_14566(a[1]) != null) throw new IllegalArgumentException(a[1] + " is already online");
                // Only a player joining while the client has none is bound to the client; others
                // exist only on the server, whereas in the game each player comes from a client of
                // its own.
                class_3222 player = server.method_3760().join(a[1], client.field_1724 == null ? client::setPlayer : null);
                if (current == null) current = player;
            }
            case "leave" -> {
                class_3222 player = named(a[1]);
                server.method_3760().leave(player);
                if (client.field_1724 != null && client.field_1724.getServerPlayer() == player) client.setPlayer(null);
                if (current == player) current = null;
            }
            case "as" -> current = named(a[1]);
            case "op" -> server.method_3760().setOpLevel(named(a[1]).method_5667(), a.length > 2 ? Integer.parseInt(a[2]) : 4);
            case "gamemode" -> player().method_7336(gameMode(a[1]));
            case "tp" -> player().method_5859(num(a[1]), num(a[2]), num(a[3]));
            case "look" -> player().lookAt(num(a[1]) + 0.5, num(a[2]) + 0.5, num(a[3]) + 0.5);
            case "hold" -> {
                class_1799 stack = new class_1799(class_7923.field_41178.method_63535(id(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                class_1661 inventory = player().method_31548();
                inventory.method_5447(inventory.field_7545, stack);
            }
            case "select" -> { // hotbar slot 0-8 into the main hand
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot 0-8: " + slot);
                player().method_31548().field_7545 = slot;
            }
            case "inventory" -> {
                class_1661 inventory = player().method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    class_1799 stack = inventory.method_5438(slot);
                    if (!stack.method_7960()) System.out.println("[" + name(player()) + " inventory] " + slot + ": " + stack);
                }
            }
            case "set" -> world().method_8652(pos(a, 1), block(a[4]), 3);
            case "fill" -> {
                class_2338 from = pos(a, 1);
                class_2338 to = pos(a, 4);
                class_2680 state = block(a[7]);
                // Sets every block of the box, corners in any order, with no size limit, unlike
                // the game's /fill, which refuses too large a region.
                for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++)
                    for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++)
                        for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++)
                            world().method_8652(new class_2338(x, y, z), state, 3);
            }
            case "block" -> {
                class_2338 pos = pos(a, 1);
                class_2586 be = world().method_8321(pos);
                System.out.println("[block] " + world().method_8320(pos) + (be != null ? " " + be : ""));
            }
            case "break" -> player().field_13974.method_14266(pos(a, 1));
            case "use" -> {
                class_3965 hit = hit(pos(a, 1));
                if (client.field_1724 != null && client.field_1724.getServerPlayer() == player()) {
                    // The client swings the hand when its own prediction accepted the use.
                    if (client.interactionManager.method_2896(client.field_1724, class_1268.field_5808, hit).method_23665())
                        System.out.println("[" + name(player()) + "] (swings hand)");
                } else {
                    // Players not bound to the client act directly on the server, with no
                    // client-side prediction or swing, which the game runs for a player's own use.
                    player().field_13974.method_14262(player(), world(), player().method_5998(class_1268.field_5808), class_1268.field_5808, hit);
                }
            }
            case "attack" -> {
                class_2338 pos = pos(a, 1);
                player().field_13974.attackBlock(pos, hit(pos).method_17780());
            }
            case "useitem" -> player().method_5998(class_1268.field_5808).method_7909().method_7836(world(), player(), class_1268.field_5808);
            case "interact" -> {
                class_1297 entity = world().method_8469(Integer.parseInt(a[1]));
                if (entity == null) System.out.println("[console error] no entity #" + a[1]);
                else entity.method_5688(player(), class_1268.field_5808);
            }
            case "drop" -> {
                class_1661 inventory = player().method_31548();
                class_1799 stack = inventory.method_7391();
                inventory.method_5447(inventory.field_7545, class_1799.field_8037);
                player().method_7329(stack, false, true);
            }
            case "die" -> player().method_6078(new class_1282("generic", null));
            case "spawnpoint" -> player().setRespawn(new class_3222.class_10766(
                    new class_5217.class_12064(world().method_27983(), pos(a, 1)), false));
            case "respawn" -> player().respawn();
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.tick();
            }
            case "entities" -> {
                for (class_3218 world : server.method_3738())
                    for (class_1297 entity : world.getEntities())
                        System.out.println("[entity] " + world.method_27983().method_29177() + " " + entity);
            }
            case "tablist" -> {
                for (class_3222 player : server.method_3760().method_14571())
                    System.out.println("[tablist] " + player.method_14206().getString().replaceAll("§.", ""));
            }
            case "items" -> System.out.println("[items] " + ItemGroupEvents.entries(id(a[1])).stream()
                    .map(item -> class_7923.field_41178.method_10221(item).toString()).toList());
            case "complete" -> System.out.println("[complete] " + server.method_3734().complete(player(), line.substring(line.indexOf(' ') + 1)));
            case "hud" -> {
                // `hud hidden` / `hud shown` first toggles the HUD as F1 does (it stays so for later frames).
                if (a.length > 1) client.field_1690.field_1842 = switch (a[1]) {
                    case "hidden" -> true;
                    case "shown" -> false;
                    default -> throw new IllegalArgumentException("hud [hidden|shown]");
                };
                client.renderFrame();
            }
            case "save" -> server.save();
            case "restart" -> {
                server.stop();
                server.start();
            }
            default -> System.out.println("[console error] unknown line: " + line);
        }
    }

    private class_3222 player() {
        if (current == null) throw new IllegalStateException("no player: join first");
        return current;
    }

    private class_3222 named(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name);
        return player;
    }

    private class_3218 world() {
        return player().method_51469();
    }

    /** The face of the block that points most towards the player's eyes. */
    private class_3965 hit(class_2338 pos) {
        // The face comes from the largest axis of the offset from block centre to eye, not from a
        // ray along the look as in the game, and the hit point is that face's centre: eye (0.5,
        // 65.6, 3.5) and block (0, 64, 0) give dx 0, dy 1.1, dz 3.0, so the dz >= 0 face is hit
        // even while the player looks at the top.
        class_243 centre = class_243.method_24953(pos);
        class_243 eye = player().method_33571();
        double dx = eye.field_1352 - centre.field_1352, dy = eye.field_1351 - centre.field_1351, dz = eye.field_1350 - centre.field_1350;
        class_2350 side;
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz)) side = dy >= 0 ? class_2350.field_11036 : class_2350.field_11033;
        else if (Math.abs(dx) >= Math.abs(dz)) side = dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
        else side = dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
        class_243 face = centre.method_1019(new class_243(side.method_10148() * 0.5, side.method_10164() * 0.5, side.method_10165() * 0.5));
        return new class_3965(face, side, pos, false);
    }

    /** A block id with optional state properties: `id[name=value,...]`. */
    private static class_2680 block(String id) {
        String[] parts = id.split("[\\[\\]]");
        class_2680 state = class_7923.field_41175.method_63535(id(parts[0])).method_9564();
        if (parts.length > 1) for (String kv : parts[1].split(",")) state = state.with(kv.split("=")[0], kv.split("=")[1]);
        return state;
    }

    private static class_2960 id(String id) {
        return class_2960.method_60654(id.contains(":") ? id : "minecraft:" + id);
    }

    private static class_1934 gameMode(String mode) {
        class_1934 gameMode = class_1934.method_8378(mode.toLowerCase(Locale.ROOT), null);
        if (gameMode == null) throw new IllegalArgumentException("unknown game mode " + mode);
        return gameMode;
    }

    private static String name(class_3222 player) {
        return player.method_7334().name();
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}
