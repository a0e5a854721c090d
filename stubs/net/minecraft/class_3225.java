// Stand-in for the game's ServerPlayerInteractionManager (class_3225): a player's block breaking and use of items on blocks, through the events.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) { this.player = player; }

    /** Use on a block: UseBlockCallback, then the block's own use, then the held item's use on the block. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (result != class_1269.field_5811) return result;
        if (player.method_7325()) return class_1269.field_5811;
        result = world.method_8320(hit.method_17777()).method_55781(world, player, hit);
        if (result.method_23665() || stack.method_7960()) return result;
        return stack.method_7981(new class_1838(player, hand, hit));
    }

    /** Hitting a block: AttackBlockCallback decides. */
    public class_1269 attackBlock(class_2338 pos, class_2350 side) {
        return AttackBlockCallback.EVENT.invoker().interact(player, player.method_73183(), class_1268.field_5808, pos, side);
    }

    /** Breaking: the game mode's restriction, then PlayerBlockBreakEvents BEFORE (may cancel), removal, AFTER. */
    public boolean method_14266(class_2338 pos) {
        class_1937 world = player.method_73183();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        if (player.method_21701(world, pos, player.method_68876())) return false;
        class_2586 be = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, be)) return false;
        // No drops or tool wear here; the game's break also drops the block's loot in survival.
        if (!world.method_8650(pos, false)) return false;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, be);
        return true;
    }
}
