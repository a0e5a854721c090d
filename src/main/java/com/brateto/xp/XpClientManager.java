/*
 * Client-only static store for one XP value and level; both start at zero, and set overwrites them
 * together.
 */
package com.brateto.xp;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class XpClientManager {
    private static long xp = 0;
    private static int level = 0;

    public static long getXp() { return xp; }
    public static int getLevel() { return level; }
    public static void set(long newXp, int newLevel) { xp = newXp; level = newLevel; }
}
