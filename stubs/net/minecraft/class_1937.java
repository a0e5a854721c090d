// Stand-in for the game's World (class_1937): a plain block map (air, stone floor at y 63 in the overworld), block entities, entities and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");

    private final class_5321<class_1937> key;
    private final boolean client;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_5819 random = class_5819.method_43047();
    private final class_2784 border = new class_2784();
    private RegistryWrapper.WrapperLookup registries;
    protected long time;

    protected class_1937(class_5321<class_1937> key, boolean client) {
        this.key = key;
        this.client = client;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    public class_5321<class_1937> method_27983() { return key; }
    @Override public boolean method_8608() { return client; }
    @Override public MinecraftServer method_8503() { return null; }
    @Override public class_5819 method_8409() { return random; }
    public long method_75260() { return time; }
    public class_2784 method_8621() { return border; }

    public RegistryWrapper.WrapperLookup method_30349() {
        if (registries == null) {
            registries = new RegistryWrapper.WrapperLookup(RegistryWrapper.of(class_7923.field_41175), RegistryWrapper.of(class_7923.field_41178),
                    RegistryWrapper.of(class_7923.field_41173), RegistryWrapper.of(class_7923.field_41177));
        }
        return registries;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos.method_10063());
        if (state != null) return state;
        String natural = key.equals(field_25179) && pos.method_10264() == 63 ? "stone" : "air";
        return class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", natural)).method_9564();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }

    /** Sets the state; a different block drops the old block entity and creates the new block's one, if it has one. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored here: no neighbor updates, client notifications or block-entity
        // removal hooks run, whereas the game's world acts on each flag.
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        long at = pos.method_10063();
        blocks.put(at, state);
        if (old.method_26204() != state.method_26204() || !blockEntities.containsKey(at)) {
            blockEntities.remove(at);
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 be = provider.method_10123(pos.method_10062(), state);
                if (be != null) blockEntities.put(at, be);
            }
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /**
     * The move argument is ignored here; when it is true, the game adds its moved flag to the
     * update.
     */
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, method_8316(pos).method_15759(), 3);
    }

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints the sound id and position, and only on the server side; the game sends the
        // sound to nearby players other than the excepted one, using the category, volume and
        // pitch.
        if (!client) System.out.println("[sound] " + sound.method_14833() + " at " + num(x) + " " + num(y) + " " + num(z));
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    public boolean method_8649(class_1297 entity) {
        for (class_1297 e : entities.values()) if (e.method_5667().equals(entity.method_5667())) return false;
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5628()); }

    public class_1297 method_8469(int id) { return entities.get(id); }

    public List<class_1297> getEntities() { return new ArrayList<>(entities.values()); }
    public List<class_2586> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }
    /** Every block set since the world began (not the natural floor), by position (the packed key unpacked). */
    public Map<class_2338, class_2680> getSetBlocks() {
        Map<class_2338, class_2680> out = new LinkedHashMap<>();
        blocks.forEach((at, state) -> out.put(new class_2338((int) (at >> 38), (int) (at << 52 >> 52), (int) (at << 26 >> 38)), state));
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    /** One tick: time advances and every entity still in the world ticks. */
    public void tick() {
        time++;
        // Only time and entities advance here; the game's tick also runs block entities, scheduled
        // ticks and weather.
        for (class_1297 e : getEntities()) if (!e.method_31481() && entities.containsKey(e.method_5628())) e.method_5773();
    }
}
