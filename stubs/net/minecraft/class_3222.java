// Stand-in for the game's ServerPlayerEntity (class_3222): a connected player; prints what they are shown.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public final class_3244 field_13987;
    public final class_3225 field_13974;
    private class_10766 respawn;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.field_13987 = new class_3244(this);
        this.field_13974 = new class_3225(this);
    }

    public record class_10766(class_5217.class_12064 comp_4913, boolean forced) {}

    public class_3218 method_51469() { return (class_3218) method_73183(); }
    public int opLevel() { return server.method_3760().getOpLevel(method_5667()); }

    public void method_64398(class_2561 message) { method_7353(message, false); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        show(overlay ? "actionbar" : null, message);
    }

    /** Prints `[NAME] text` or `[NAME kind] text` with formatting codes stripped. */
    public void show(String kind, class_2561 message) {
        String name = method_7334().name() + (kind == null ? "" : " " + kind);
        System.out.println("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }

    /** The client is told of each effect applied (its HUD icon): prints `[NAME effect] ...`. */
    @Override
    public boolean method_6092(class_1293 effect) {
        show("effect", class_2561.method_43470(effect.toString()));
        return super.method_6092(effect);
    }

    public boolean method_7336(class_1934 mode) {
        if (mode == method_68876()) return false;
        setGameMode(mode);
        return true;
    }

    public class_2561 method_14206() { return method_5477(); }

    public class_10766 method_67564() { return respawn; }
    public void setRespawn(class_10766 respawn) { this.respawn = respawn; }

    @Override
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_73183(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        method_73183().method_8649(item);
        return item;
    }

    /** Moves the player to the given world and position. */
    public void teleport(class_3218 world, double x, double y, double z) {
        if (world != method_73183()) {
            method_73183().removeEntity(this);
            setWorld(world);
            world.method_8649(this);
        }
        method_5859(x, y, z);
    }

    /** Comes back to life where the respawn config says, else at the world spawn. */
    public void respawn() {
        class_10766 config = method_67564();
        class_5217.class_12064 point = config != null ? config.comp_4913() : server.method_30002().method_8401().getSpawnPoint();
        class_3218 world = server.method_3847(point.method_74894());
        if (world == null) world = server.method_30002();
        class_2338 pos = point.method_74897();
        // The same entity is revived here with 20 health; the game makes a new player object on
        // respawn.
        method_6033(20);
        getStatusEffects().clear();
        teleport(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
    }
}
