package com.brateto.hud;

import com.brateto.ModItems;
import com.brateto.coins.sync.CoinClientManager;
import com.brateto.xp.XpClientManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Renders a single combined HUD row above the hotbar:
 *   [coin icon] [coin count]          [level icon] [level count]
 *
 * The row is anchored to the horizontal centre of the screen so it always
 * appears directly above the hotbar regardless of window width or GUI scale.
 */
@Environment(EnvType.CLIENT)
public class PlayerStatsHudOverlay {

    /**
     * Built once at class load, so ModItems.COIN must already be registered when this class is
     * first touched.
     */
    private static final class_1799    COIN_ICON     = new class_1799(ModItems.COIN);
    private static final class_2960    LEVEL_TEXTURE = class_2960.method_60655("brateto", "textures/item/level.png");
    private static final class_2960 ID            = class_2960.method_60655("brateto", "player_stats");

    public static void register() {
        HudElementRegistry.attachElementAfter(
            VanillaHudElements.BOSS_BAR,
            ID,
            PlayerStatsHudOverlay::render
        );
    }

    /**
     * Runs every frame; reads cached client-side balance and level only, so it never blocks on the
     * server.
     */
    private static void render(class_332 graphics, class_9779 tickDelta) {
        class_310 mc = class_310.method_1551();
        // Skips drawing before a player exists and whenever field_1842 on the options is set.
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;

        // 91 is half the 182px hotbar width, so screenMid ± 91 are the hotbar's outer edges.
        int screenMid = mc.method_22683().method_4486() / 2;
        int y         = mc.method_22683().method_4502() - 58; // row above the hotbar
        int textY     = y + 5;  // text offset within the 16px icon row

        // ── Left group: coin icon + formatted balance ─────────────────────
        // Anchored at the hotbar's left edge; the group grows rightward.
        int curX = screenMid - 91;
        graphics.method_51427(COIN_ICON, curX, y);
        curX += 18;

        String coinStr = fmt(CoinClientManager.getBalance());
        graphics.method_51433(mc.field_1772, coinStr, curX, textY, 0xFFFFD700, true);

        // ── Right group: level icon + level number ────────────────────────
        // Anchored to the hotbar's right edge, so wider level numbers
        // extend further to the left.
        String levelStr = String.valueOf(XpClientManager.getLevel());
        int levelTextWidth = mc.field_1772.method_1727(levelStr);
        // Icon width 16 plus a 2px gap; e.g. a 12px-wide "42" puts the icon at screenMid + 61 so
        // the text ends flush at +91.
        int levelIconX = screenMid + 91 - 16 - 2 - levelTextWidth;
        graphics.method_25290(class_10799.field_56883, LEVEL_TEXTURE, levelIconX, y, 0.0F, 0.0F, 16, 16, 16, 16);
        graphics.method_51433(mc.field_1772, levelStr, levelIconX + 18, textY, 0xFFFFD700, true);
    }

    // ── Coin number formatting ────────────────────────────────────────────

    private static String fmt(long n) {
        // String.format uses the default locale, so the decimal separator may be a comma on some
        // clients.
        if (n >= 1_000_000L) return String.format("%.1fM", n / 1_000_000.0);
        if (n >= 1_000L)     return String.format("%.1fk", n / 1_000.0);
        return String.valueOf(n);
    }
}
