package com.brateto;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Provides the server-icon.png in the game directory.
 *
 * Behaviour:
 *   - File exists  → returned as-is.
 *   - File missing → a simple programmatic icon is generated and saved.
 */
public final class ServerIconManager {

    /**
     * Width and height of the generated icon in pixels.
     */
    static final int SIZE = 64;
    private static final Path ICON_PATH = 
		FabricLoader.getInstance().getGameDir().resolve("server-icon.png");

    private ServerIconManager() {}

    // ── Public API ─────────────────────────────────────────────────────────────

    /** Returns the path to the icon, generating a default one if needed. */
    public static Path ensureIcon() {
        // An existing file is never overwritten or checked, even if it is not a valid PNG.
        if (Files.exists(ICON_PATH)) return ICON_PATH;

        // A write failure is only logged, and the path is returned anyway, so callers must not
        // assume the file exists.
        try {
            BufferedImage img = generateDefault(SIZE);
            // Creates the game directory if it is missing, since ImageIO.write does not create
            // parent folders.
            Files.createDirectories(ICON_PATH.getParent());
            ImageIO.write(img, "PNG", ICON_PATH.toFile());
        } catch (IOException e) {
            BRATETOMod.LOGGER.warn("[ServerIcon] Could not write default server-icon.png: {}", e.getMessage());
        }
        return ICON_PATH;
    }

    // ── Default icon generation ─────────────────────────────────────────────────────

    /** A simple dark-purple diamond on a near-black background. */
    static BufferedImage generateDefault(int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Dark background
        g.setColor(new Color(18, 12, 38));
        g.fillRect(0, 0, size, size);

        // Accent border
        g.setColor(new Color(85, 45, 145));
        g.setStroke(new BasicStroke(2f));
        // Inset by 2 with width size - 5; at 64 the border spans 2 to 61, keeping the 2-pixel
        // stroke inside the image.
        g.drawRect(2, 2, size - 5, size - 5);

        // Inner decorative rect
        g.setColor(new Color(55, 28, 95));
        g.setStroke(new BasicStroke(1f));
        // Same idea, inset 6; at 64 it spans 6 to 57.
        g.drawRect(6, 6, size - 13, size - 13);

        // Central diamond
        int cx = size / 2, cy = size / 2, r = size / 4;
        int[] dx = { cx,     cx + r, cx,     cx - r };
        int[] dy = { cy - r, cy,     cy + r, cy     };
        g.setColor(new Color(95, 45, 165));
        g.fillPolygon(dx, dy, 4);

        // Diamond outline
        g.setColor(new Color(150, 90, 230));
        g.setStroke(new BasicStroke(1.5f));
        g.drawPolygon(dx, dy, 4);

        // Corner dots
        g.setColor(new Color(130, 75, 200));
        // The dot radius is at least 2; at 64, 64 / 20 = 3. The dots are placed 11 pixels in from
        // each corner regardless of size.
        int dot = Math.max(2, size / 20);
        for (int[] c : new int[][]{ {11, 11}, {size - 11, 11}, {11, size - 11}, {size - 11, size - 11} }) {
            g.fillOval(c[0] - dot, c[1] - dot, dot * 2, dot * 2);
        }

        // Releases the graphics context; the image keeps what was drawn.
        g.dispose();
        return img;
    }
}
