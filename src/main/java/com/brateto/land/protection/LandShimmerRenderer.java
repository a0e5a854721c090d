package com.brateto.land.protection;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.service.LandGeometry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/**
 * Client-side renderer that highlights active shimmer targets with
 * translucent walls along their edges.
 *
 * At the end of the main world render, for every shimmering section in the current
 * world, it traverses the polygon edges (or XZ column boundaries) and expands each
 * into a vertical quad from (y0 - Y_BELOW) to (y0 + Y_ABOVE), clamped to the
 * section's own Y range.
 */
@Environment(EnvType.CLIENT)
public class LandShimmerRenderer {

    /** Blocks below camera Y to include in the shimmer column. */
    private static final int Y_BELOW = 64;
    /** Blocks above camera Y to include in the shimmer column. */
    private static final int Y_ABOVE = 64;

    public static void register() {
        WorldRenderEvents.END_MAIN.register(LandShimmerRenderer::render);
    }

    /**
     * Runs once per frame after the main world pass. Exits early when there is no land manager, no
     * shimmer is active or no client world is loaded, so the idle case does no per-section work.
     */
    private static void render(WorldRenderContext context) {
        LandManager mgr = BRATETOMod.getActiveLandManager();
        if (mgr == null) return;

        // Fast-path: skip the per-section loops entirely when no outlines
        // are active, so inactive shimmer manager state costs nothing.
        if (!LandShimmerManager.isAnyActive()) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        class_243 cam = mc.field_1773.method_19418().method_71156();
        // Camera Y is truncated to a whole block, so the visible band moves in one-block steps
        // while the camera moves smoothly.
        int y0 = (int) cam.field_1351;
        // Sections are matched to the loaded dimension by this id string, so section.world must
        // hold the same textual form.
        String worldId = mc.field_1687.method_27983().method_29177().toString();

        class_4597 consumers = context.consumers();
        // One buffer of this layer serves every section in the frame, so all walls share a single
        // flush at the end.
        class_4588 consumer = consumers.method_73477(class_12249.method_76023());
        class_4587.class_4665 pose = context.matrices().method_23760();

        boolean hasContent = false;

        for (LandSection section : mgr.all()) {
            if (!LandShimmerManager.isShimmering(section.id)) continue;
            if (!section.world.equals(worldId)) continue;

            // The band is the section's own Y range cut to 64 blocks either side of the camera. If
            // the camera is more than 64 blocks outside the section, there is no band to draw.
            int yMin = Math.max(section.minY, y0 - Y_BELOW);
            int yMax = Math.min(section.maxY, y0 + Y_ABOVE);
            if (yMin > yMax) continue;

            // shimmerColor() is read as RGBA, so it must return at least four components.
            float[] c = section.type.shimmerColor();
            float r = c[0], g = c[1], b = c[2], a = c[3];

            // Heights are taken relative to the camera, matching the X and Z offsets made in
            // drawWallQuad.
            float yBot = (float) (yMin - cam.field_1351);
            float yTop = (float) (yMax - cam.field_1351);

            // Column data takes precedence: a section with xzColumns set never draws its polygon,
            // even when it has one.
            if (section.xzColumns != null) {
                // ── XZ-mode: boundary-edge walls via LandShimmerEdgeCache ────
                List<LandGeometry.XZEdge> edges = LandShimmerEdgeCache.get(section);
                for (LandGeometry.XZEdge e : edges) {
                    if (drawWallQuad(consumer, pose, cam,
                            e.x1(), e.z1(), e.x2(), e.z2(), yBot, yTop, r, g, b, a)) {
                        hasContent = true;
                    }
                }
            } else if (section.polygon != null && section.polygon.size() >= 2) {
                // ── Polygon-mode: quads along the polygon edges, offset to
                // the block centre of each vertex ──
                int n = section.polygon.size();
                for (int i = 0; i < n; i++) {
                    LandSection.Vertex v1 = section.polygon.get(i);
                    // The modulo wraps the last vertex back to the first, which closes the
                    // outline.
                    LandSection.Vertex v2 = section.polygon.get((i + 1) % n);
                    if (drawWallQuad(consumer, pose, cam,
                            v1.x + 0.5f, v1.z + 0.5f, v2.x + 0.5f, v2.z + 0.5f,
                            yBot, yTop, r, g, b, a)) {
                        hasContent = true;
                    }
                }
            }
        }

        // The layer is flushed only when something was drawn, and only when the provider is an
        // immediate one that can flush a single layer.
        if (hasContent && consumers instanceof class_4597.class_4598 shared) {
            shared.method_22994(class_12249.method_76023());
        }
    }

    /**
     * Emits a double-sided vertical quad from (x1,z1) to (x2,z2) spanning
     * yBot..yTop at the given RGBA. Returns {@code true} once rendered.
     * Coordinates are converted to camera-relative space.
     */
    private static boolean drawWallQuad(class_4588 consumer,
                                        class_4587.class_4665 pose, class_243 cam,
                                        float wx1, float wz1, float wx2, float wz2,
                                        float yBot, float yTop,
                                        float r, float g, float b, float a) {
        // Positions are made camera-relative before being cast to float, which keeps precision far
        // from the world origin. The subtraction happens in double.
        float x1 = (float) (wx1 - cam.field_1352);
        float z1 = (float) (wz1 - cam.field_1350);
        float x2 = (float) (wx2 - cam.field_1352);
        float z2 = (float) (wz2 - cam.field_1350);
        // Front face
        consumer.method_56824(pose, x1, yBot, z1).method_22915(r, g, b, a);
        consumer.method_56824(pose, x1, yTop, z1).method_22915(r, g, b, a);
        consumer.method_56824(pose, x2, yTop, z2).method_22915(r, g, b, a);
        consumer.method_56824(pose, x2, yBot, z2).method_22915(r, g, b, a);
        // Back face (reverse winding)
        consumer.method_56824(pose, x2, yBot, z2).method_22915(r, g, b, a);
        consumer.method_56824(pose, x2, yTop, z2).method_22915(r, g, b, a);
        consumer.method_56824(pose, x1, yTop, z1).method_22915(r, g, b, a);
        consumer.method_56824(pose, x1, yBot, z1).method_22915(r, g, b, a);
        return true;
    }
}
