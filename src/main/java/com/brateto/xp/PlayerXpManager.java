/*
 * Keeps each player's level and the XP earned inside that level, both keyed by UUID, with a
 * missing entry read as 0. addXp adds XP and rolls it over into as many levels as it covers, using
 * XpCalculator's linear cost. It then calls method_80, sends the player one message, and pushes
 * the new values to that player through XpSyncHelper. resetXp sets both values to zero and follows
 * the same call order. getOrCreate fetches the instance through TYPE, and CODEC turns it into or
 * out of a Snapshot.
 */
package com.brateto.xp;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

public class PlayerXpManager extends class_18 {

    /**
     * UUID keys are stored as strings, and a missing "levels" or "xp" field decodes as an empty
     * map.
     */
    private record Snapshot(Map<UUID, Integer> levels, Map<UUID, Long> xp) {
        static final Codec<Map<UUID, Integer>> LEVEL_MAP =
            Codec.unboundedMap(Codec.STRING.xmap(UUID::fromString, UUID::toString), Codec.INT);
        static final Codec<Map<UUID, Long>> XP_MAP =
            Codec.unboundedMap(Codec.STRING.xmap(UUID::fromString, UUID::toString), Codec.LONG);
        static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            LEVEL_MAP.optionalFieldOf("levels", Map.of()).forGetter(Snapshot::levels),
            XP_MAP.optionalFieldOf("xp", Map.of()).forGetter(Snapshot::xp)
        ).apply(inst, Snapshot::new));
    }

    /**
     * Encoding copies both maps into the Snapshot, so the encoded value does not share the live
     * maps.
     */
    public static final Codec<PlayerXpManager> CODEC =
        Snapshot.CODEC.xmap(s -> new PlayerXpManager(s.levels(), s.xp()),
            mgr -> new Snapshot(new HashMap<>(mgr.levels), new HashMap<>(mgr.withinLevelXp)));

    public static final class_10741<PlayerXpManager> TYPE =
        new class_10741<>("brateto_player_xp", PlayerXpManager::new, CODEC, class_4284.field_45077);

    /**
     * Only written when a level is gained or reset, so a player without an entry reads as level 0.
     */
    private final Map<UUID, Integer> levels;
    /**
     * Holds the progress since the last completed level, not lifetime XP, so it drops back after
     * each level-up.
     */
    private final Map<UUID, Long> withinLevelXp;

    public static PlayerXpManager getOrCreate(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE);
    }

    /**
     * Starting state for a new TYPE: no players and empty mutable maps.
     */
    private PlayerXpManager() {
        this.levels = new HashMap<>();
        this.withinLevelXp = new HashMap<>();
    }

    /**
     * Copies into HashMaps because decoding may hand over immutable Map.of() defaults, and put
     * must still work on them.
     */
    private PlayerXpManager(Map<UUID, Integer> levels, Map<UUID, Long> xp) {
        this.levels = new HashMap<>(levels);
        this.withinLevelXp = new HashMap<>(xp);
    }

    /**
     * Example: level 2 with 500 XP gains 4000. That makes 4500, and level 3 costs 3000, so 1500 is
     * left at level 3. Level 4 costs 4000, so the loop stops there.
     */
    public void addXp(UUID playerId, long amount, MinecraftServer server) {
        long currentXp = withinLevelXp.getOrDefault(playerId, 0L);
        int currentLevel = levels.getOrDefault(playerId, 0);

        long newXp = currentXp + amount;
        int levelsGained = 0;
        int checkLevel = currentLevel;
        long xpNeededForNextLevel = XpCalculator.xpForLevel(checkLevel + 1);

        // A loop rather than one check, so a single large gain can pass several levels.
        while (newXp >= xpNeededForNextLevel) {
            newXp -= xpNeededForNextLevel;
            levelsGained++;
            checkLevel++;
            xpNeededForNextLevel = XpCalculator.xpForLevel(checkLevel + 1);
        }

        int newLevel = currentLevel + levelsGained;
        withinLevelXp.put(playerId, newXp);
        if (levelsGained > 0) levels.put(playerId, newLevel);

        method_80();

        // A player gets either the level-up title or the XP-earned line, never both.
        if (levelsGained > 0) {
            notifyLevelUp(playerId, newLevel, server);
        } else {
            // Continuing the example without a level gained: level 3 with 1500 XP needs 4000 -
            // 1500 = 2500 more.
            notifyXpEarned(playerId, amount, XpCalculator.xpToNextLevel(newLevel, newXp), server);
        }

        // getLevel reads back the stored level, which still works when no level entry was ever
        // written.
        XpSyncHelper.syncToPlayer(server, playerId, newXp, getLevel(playerId));
    }

    public void resetXp(UUID playerId, MinecraftServer server) {
        withinLevelXp.put(playerId, 0L);
        levels.put(playerId, 0);
        method_80();

        XpSyncHelper.syncToPlayer(server, playerId, 0L, 0);

        // Online only: repeats the class_2703 send that notifyLevelUp makes.
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            server.method_3760().method_14581(
                new class_2703(class_2703.class_5893.field_29139, player));
        }
    }

    /**
     * Returns XP within the current level, and 0 for a player never seen.
     */
    public long getXp(UUID playerId) {
        return withinLevelXp.getOrDefault(playerId, 0L);
    }

    public int getLevel(UUID playerId) {
        return levels.getOrDefault(playerId, 0);
    }

    private static void notifyXpEarned(UUID playerId, long amount, long toNext, MinecraftServer server) {
        // Does nothing when the player is not found.
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null) return;
        player.method_64398(class_2561.method_43470(
            "§a+" + amount + " XP §7— §f" + toNext + " §7to next level"));
    }

    private void notifyLevelUp(UUID playerId, int newLevel, MinecraftServer server) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null) return;
        player.field_13987.method_14364(new class_5905(10, 60, 20));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470("§6Level Up!")));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470("§eYou are now level " + newLevel + "!")));
        server.method_3760().method_14581(
            new class_2703(class_2703.class_5893.field_29139, player));
    }
}
