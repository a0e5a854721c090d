/*
 * Each call to tick walks every online player, finds the innermost section at their position
 * through the LandManager supplier, and compares it with the section recorded for that player last
 * time. On a change it stores the new id, shows a title for the entered section, plays a sound
 * unless it is a dungeon, and tells the DungeonPlayerTracker about leaving and entering dungeon
 * sections. init must run first; until then tick does nothing. All state is static and shared by
 * the whole server.
 */
package com.brateto.land.protection;

import com.brateto.dungeon.model.DungeonPlayerTracker;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

public class LandBoundaryTracker {
    /**
     * A missing key and a null value both read as null, so a player who joins outside every
     * section triggers nothing.
     */
    private static final Map<UUID, UUID> lastSection = new HashMap<>();

    /**
     * After removal, the next tick treats the player's current section as newly entered and shows
     * its title again.
     */
    public static void clearLastSection(UUID playerId) {
        lastSection.remove(playerId);
    }

    private static Supplier<LandManager> landMgrSupplier;
    private static Supplier<DungeonPlayerTracker> dungeonTrackerSupplier;

    public static void init(Supplier<LandManager> mgr, Supplier<DungeonPlayerTracker> dungeonTracker) {
        landMgrSupplier = mgr;
        dungeonTrackerSupplier = dungeonTracker;
    }

    public static void tick(MinecraftServer server) {
        // The suppliers are read on every tick, so a replaced manager takes effect at once.
        LandManager mgr = landMgrSupplier != null ? landMgrSupplier.get() : null;
        if (mgr == null) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            // This world string must equal LandSection.world for contains to match.
            String world = player.method_51469().method_27983().method_29177().toString();
            LandSection current = mgr.innermostAt(world, player.method_24515());
            UUID currentId = current != null ? current.id : null;
            UUID previousId = lastSection.get(player.method_5667());

            if (!Objects.equals(currentId, previousId)) {
                lastSection.put(player.method_5667(), currentId);
                if (current != null) {
                    sendTitle(player, current);
                    if (current.type != LandSectionType.DUNGEON) {
                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_14627, class_3419.field_15248, 0.3f, 1.0f);
                    }
                }

                DungeonPlayerTracker dungeonTracker = dungeonTrackerSupplier != null ?
                        dungeonTrackerSupplier.get() : null;
                if (dungeonTracker != null) {
                    // Leave is reported before enter, so moving straight from one dungeon section
                    // to another sends both; a previous section deleted since then is skipped
                    // because byId returns null.
                    if (previousId != null) {
                        LandSection previous = mgr.byId(previousId);
                        if (previous != null && previous.type == LandSectionType.DUNGEON) {
                            dungeonTracker.onPlayerLeave(previousId, player.method_5667());
                        }
                    }
                    if (current != null && current.type == LandSectionType.DUNGEON) {
                        dungeonTracker.onPlayerEnter(current.id, player.method_5667());
                    }
                }
            }
        }
    }

    private static void sendTitle(class_3222 player, LandSection section) {
        // Sends three packets in turn: one built from 10, 40 and 20, then the section name after
        // §e, then the type's display name after §7.
        player.field_13987.method_14364(new class_5905(10, 40, 20));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470("§e" + section.name)));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470("§7" + section.type.displayName())));
    }
}
