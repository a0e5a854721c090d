package com.brateto.mine;

import com.brateto.BRATETOMod;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Handles AFTER block-break events in MINE-classified land sections.
 * <ul>
 *   <li>Non-ore blocks are left alone.</li>
 *   <li>Ore blocks are replaced with their placeholder and scheduled for replenishment.</li>
 * </ul>
 */
public class MineBreakListener {

    private MineBreakListener() {}

    /**
     * Called AFTER a block breaks in a MINE-classified land section.
     * Replaces ore with its placeholder and schedules replenishment.
     */
    public static void onBlockBroken(
            class_1937 level, class_1657 player, class_2338 pos,
            class_2680 state, class_2586 blockEntity) {

        class_2248 block = state.method_26204();
        // This cheap ore check runs first, so most breaks exit before any world or land lookup.
        if (!MineOreRegistry.isOre(block)) return;

        // Replenishment state and setBlock run only on the server level; client-side calls stop
        // here.
        if (!(level instanceof class_3218 serverLevel)) return;

        LandManager mgr = BRATETOMod.getLandManager();
        if (mgr == null) return;

        String worldId = serverLevel.method_27983().method_29177().toString();
        LandSection section = mgr.innermostAt(worldId, pos);
        // Only the innermost section counts, so ore in a non-MINE subsection of a mine is left
        // alone.
        if (section == null || section.type != LandSectionType.MINE) return;

        MineOreRegistry.OreEntry entry = MineOreRegistry.get(block);
        // An air placeholder leaves the broken block as it is
        if (entry.placeholder() != class_2246.field_10124) {
            // Flag 3 updates neighbours and notifies clients, so the placeholder shows up at once.
            serverLevel.method_8652(pos, entry.placeholder().method_9564(), 3);
        }

        MineReplenishManager manager =
                MineReplenishManager.getOrCreate(serverLevel.method_8503());
        // The original ore block is scheduled, not the placeholder, so the ore itself is restored
        // later.
        manager.schedule(serverLevel, pos, block);
    }
}
