/*
 * Shows one puzzle message at a time as fading text on the client HUD, drawn after the boss bar.
 * showMessage stores the text and the current world time, and each render works out the elapsed
 * ticks from that time. The text fades in over 10 ticks, holds for 100 and fades out over 20,
 * after which the message is cleared. Lines are wrapped and centred horizontally, with the block
 * centred at 60 percent of screen height over a translucent backdrop.
 */
package com.brateto.dungeon;

import com.brateto.dungeon.model.WordWrapper;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class PuzzleMessageHudOverlay {

    private static final class_2960 ID = class_2960.method_60655("brateto", "puzzle_message");
    private static final int MAX_CHARS_PER_LINE = 50;
    private static final int FADE_IN_TICKS = 10;
    private static final int STAY_TICKS = 100;
    private static final int FADE_OUT_TICKS = 20;
    private static final int TOTAL_TICKS = FADE_IN_TICKS + STAY_TICKS + FADE_OUT_TICKS;

    /**
     * Shared with render; a new showMessage replaces any message still showing and restarts its
     * timing.
     */
    private static String pendingMessage = null;
    private static long showFromTick = 0;

    public static void showMessage(String message) {
        pendingMessage = message;
        // The start time falls back to 0 when no world is loaded.
        showFromTick = class_310.method_1551().field_1687 != null
                ? class_310.method_1551().field_1687.method_75260()
                : 0;
    }

    public static void register() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.BOSS_BAR, ID, PuzzleMessageHudOverlay::render);
    }

    private static void render(class_332 guiGraphics, class_9779 tickDelta) {
        if (pendingMessage == null) return;
        class_310 mc = class_310.method_1551();
        // Rendering stops early without a player or a world, or when the field_1842 option is set;
        // the timer keeps running meanwhile, so hidden time still counts toward expiry.
        if (mc.field_1724 == null || mc.field_1690.field_1842 || mc.field_1687 == null) return;

        long elapsed = mc.field_1687.method_75260() - showFromTick;
        if (elapsed >= TOTAL_TICKS) {
            pendingMessage = null;
            return;
        }

        // Alpha: fade in, stay, fade out
        float alpha;
        if (elapsed < FADE_IN_TICKS) {
            alpha = (float) elapsed / FADE_IN_TICKS;
        } else if (elapsed < FADE_IN_TICKS + STAY_TICKS) {
            alpha = 1.0f;
        } else {
            // Alpha examples: elapsed 5 gives 0.5, elapsed 120 gives 1 - 10/20 = 0.5, and elapsed
            // 129 gives 0.05.
            alpha = 1.0f - (float) (elapsed - FADE_IN_TICKS - STAY_TICKS) / FADE_OUT_TICKS;
        }
        // The text alpha never drops below 1, so at elapsed 0 the channel is 1 rather than 0.
        int alphaChannel = Math.max(1, (int) (alpha * 255));

        List<String> lines = WordWrapper.wrap(pendingMessage, MAX_CHARS_PER_LINE);
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        int lineHeight = mc.field_1772.field_2000 + 2;
        int totalHeight = lines.size() * lineHeight;
        // Example: two lines with a line height of 11 on a 240-pixel-high screen give a 22-pixel
        // block starting at 144 - 11 = 133.
        int startY = (int) (screenHeight * 0.6f) - totalHeight / 2;
        int padX = 4;
        int maxLineWidth = lines.stream().mapToInt(mc.field_1772::method_1727).max().orElse(0);
        int bgX = screenWidth / 2 - maxLineWidth / 2 - padX;

        // Background
        int bgAlpha = (int)(alpha * 0x88) << 24;
        // Background opacity scales from 0 to 0x88 with alpha over zero colour bits; the backdrop
        // spans the widest line plus 4 pixels on each side and starts 2 pixels above the first
        // line.
        guiGraphics.method_25294(bgX, startY - 2, bgX + maxLineWidth + padX * 2, startY + totalHeight, bgAlpha);

        // Text
        int color = (alphaChannel << 24) | 0xCC88FF;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Each line is centred on its own width, so shorter lines sit inside the backdrop
            // sized for the widest one.
            int textX = screenWidth / 2 - mc.field_1772.method_1727(line) / 2;
            int textY = startY + i * lineHeight;
            guiGraphics.method_51433(mc.field_1772, line, textX, textY, color, false);
        }
    }
}
