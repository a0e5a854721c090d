// Stand-in for the game's MinecraftClient (class_310): the one client, its player, world view, options, window, text renderer and camera; draws a frame by printing it (textures checked on the class path).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private static final double RENDER_DISTANCE = 64;

    public class_746 field_1724;
    public ClientWorld field_1687;
    public class_636 interactionManager;
    public final Options field_1690 = new Options();
    public final TextRenderer field_1772 = new TextRenderer();
    public final GameRenderer field_1773 = new GameRenderer();
    /**
     * A fixed scaled size here; in the game it follows the real window size and the GUI scale
     * option.
     */
    private final Window window = new Window(427, 240);
    private final Map<class_1299<?>, class_897<?, ?>> entityRenderers = new HashMap<>();
    private class_836 skullRenderer;

    public static class_310 method_1551() { return INSTANCE; }

    public Window method_22683() { return window; }

    /** The client's own player joins (null: leaves); the client world follows that player's world. */
    public void setPlayer(class_3222 player) {
        field_1724 = player == null ? null : new class_746(player);
        field_1687 = player == null ? null : new ClientWorld(field_1724);
        interactionManager = player == null ? null : new class_636();
    }

    /** One frame: entity and skull renderers near the camera, the END_MAIN world event, then the HUD; every draw is printed. */
    public void renderFrame() {
        if (field_1724 == null) return;
        class_9779 tick = new class_9779(1.0F);
        class_243 cam = field_1773.method_19418().method_71156();
        class_1937 world = field_1724.method_73183();
        class_5617.class_5618 entityContext = new class_5617.class_5618(new class_10442());
        for (class_1297 entity : world.getEntities()) {
            class_5617<?> factory = EntityRendererRegistry.get(entity.method_5864());
            if (factory == null || entity.method_73189().method_1022(cam) > RENDER_DISTANCE) continue;
            class_897<?, ?> renderer = entityRenderers.computeIfAbsent(entity.method_5864(), t -> factory.create(entityContext));
            printEntity(entity, renderer.draw(entity, tick.tickDelta(), new class_12075(cam)));
        }
        if (skullRenderer == null) skullRenderer = new class_836(new class_5614.class_5615());
        for (class_2586 be : world.getBlockEntities()) {
            if (be.method_11010().method_26204() instanceof class_2190 skull
                    && class_243.method_24953(be.method_11016()).method_1022(cam) <= RENDER_DISTANCE) {
                skullRenderer.render(be.method_11016(), skull.method_9327());
            }
        }
        // Fluids near the camera: the render handler registered for each fluid, and its layer.
        Map<class_3611, int[]> fluids = new LinkedHashMap<>();
        world.getSetBlocks().forEach((pos, state) -> {
            class_3610 fluid = state.method_26227();
            if (fluid.method_15769() || class_243.method_24953(pos).method_1022(cam) > RENDER_DISTANCE) return;
            fluids.computeIfAbsent(fluid.method_15772(), k -> new int[1])[0]++;
        });
        fluids.forEach((fluid, n) -> {
            FluidRenderHandler handler = FluidRenderHandlerRegistry.INSTANCE.get(fluid);
            System.out.println("[world] fluid " + class_7923.field_41173.method_10221(fluid) + " x" + n[0] + (handler == null ? " no render handler"
                    : " layer " + BlockRenderLayerMap.INSTANCE.get(fluid) + (handler instanceof SimpleFluidRenderHandler h
                    ? " still " + texture(h.stillTexture()) + " flowing " + texture(h.flowingTexture()) + String.format(" tint %06X", h.tint())
                    : " handler " + handler)));
        });
        // World pass vertices are given camera-relative; this base pose maps them back to world coordinates for printing.
        class_4587 matrices = new class_4587();
        matrices.method_22904(cam.field_1352, cam.field_1351, cam.field_1350);
        class_4597.class_4598 consumers = new class_4597.class_4598();
        WorldRenderEvents.END_MAIN.invoker().endMain(new WorldRenderContext(matrices, consumers));
        consumers.method_22993();
        if (field_1690.field_1842) return;
        class_332 context = new class_332();
        HudElementRegistry.renderAll(context, tick);
        for (String line : context.lines) System.out.println("[hud] " + line);
    }

    /** A drawn texture (a full `textures/...png` path or a sprite id), with " (missing)" when the class path lacks it. */
    public static String texture(class_2960 id) {
        String path = id.method_12832().startsWith("textures/") ? id.method_12832() : "textures/" + id.method_12832() + ".png";
        boolean found = class_310.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + path) != null;
        return found ? id.toString() : id + " (missing)";
    }

    private static void printEntity(class_1297 entity, class_11659 queue) {
        Map<String, List<class_11659.Item>> items = new LinkedHashMap<>();
        for (class_11659.Item item : queue.items) items.computeIfAbsent(texture(item.model()), k -> new ArrayList<>()).add(item);
        StringBuilder sb = new StringBuilder(String.format(java.util.Locale.ROOT, "[world] entity %s #%d at %.2f %.2f %.2f shadow %.2f:",
                class_7923.field_41177.method_10221(entity.method_5864()), entity.method_5628(),
                entity.method_23317(), entity.method_23318(), entity.method_23321(), queue.shadowRadius));
        if (items.isEmpty()) sb.append(" nothing");
        items.forEach((model, list) -> {
            sb.append(' ').append(list.size()).append(" x ").append(model);
            for (int axis = 0; axis < 3; axis++) {
                final int a = axis;
                double lo = list.stream().mapToDouble(i -> i.coord(a)).min().orElse(0), hi = list.stream().mapToDouble(i -> i.coord(a)).max().orElse(0);
                sb.append(String.format(java.util.Locale.ROOT, lo == hi ? " %s %.2f" : " %s %.2f..%.2f", "xyz".charAt(a), lo, hi));
            }
            // Scale, and the turns about X (pitch) and Y (yaw) of the first copy's pose.
            float[] m = list.get(0).pose();
            sb.append(String.format(java.util.Locale.ROOT, " scale %.2f pitch %d yaw %d", Math.sqrt(m[0] * m[0] + m[4] * m[4] + m[8] * m[8]),
                    Math.round(Math.toDegrees(Math.atan2(m[9], m[5]))), Math.round(Math.toDegrees(Math.atan2(-m[8], m[0])))));
        });
        System.out.println(sb);
    }

    // GameOptions
    public static class Options {
        public boolean field_1842;
    }

    // Window: the scaled size the HUD is laid out in
    public record Window(int method_4486, int method_4502) {}

    // TextRenderer: every character is the same width
    public static class TextRenderer {
        /**
         * Every character counts 6 pixels here and § codes count nothing; the game measures each
         * glyph's own width.
         */
        private static final int CHAR_WIDTH = 6;
        public final int field_2000 = 9;

        public int method_1727(String text) { return CHAR_WIDTH * text.replaceAll("§.", "").length(); }
    }

    // GameRenderer: its camera sits at the player's eyes
    public class GameRenderer {
        /**
         * The camera is always at the player's eyes here; the game's camera also follows
         * third-person view.
         */
        public Camera method_19418() { return new Camera(field_1724.method_33571()); }
    }

    public record Camera(class_243 method_71156) {}

    // ClientWorld: the client's view of its player's current world
    public static class ClientWorld {
        private final class_746 player;

        ClientWorld(class_746 player) { this.player = player; }

        public long method_75260() { return player.method_73183().method_75260(); }
        public class_5321<class_1937> method_27983() { return player.method_73183().method_27983(); }
    }
}
