/*
 * Registers two block callbacks that record selection corners for players holding the selection
 * tool: using a block sets corner 1 and attacking one sets corner 2. Both are stored in
 * LandSelectionState and confirmed with a message showing the block's coordinates.
 */
package com.brateto.land.protection;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public class LandSelectionListener {
    /**
     * Needs the stack to match class_1802.field_8600 and to carry a class_9334.field_49631 name
     * containing "Land Selection Tool"; any name containing that text matches.
     */
    private static boolean holdingTool(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!stack.method_31574(class_1802.field_8600)) return false;
        class_2561 name = stack.method_58694(class_9334.field_49631);
        return name != null && name.getString().contains("Land Selection Tool");
    }

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Returns field_5811 early when method_8608 is true or the tool is absent; only the
            // remaining path stores a corner and returns field_5812.
            if (world.method_8608()) return class_1269.field_5811;
            if (!holdingTool(player, hand)) return class_1269.field_5811;
            class_2338 pos = hit.method_17777();
            LandSelectionState.setCorner1(player.method_5667(), pos);
            player.method_7353(class_2561.method_43470("§aCorner 1 set: " + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260()), true);
            return class_1269.field_5812;
        });

        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (!holdingTool(player, hand)) return class_1269.field_5811;
            LandSelectionState.setCorner2(player.method_5667(), pos);
            player.method_7353(class_2561.method_43470("§aCorner 2 set: " + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260()), true);
            return class_1269.field_5812;
        });
    }
}
