/*
 * Registers "level reset <player>". It clears the target's XP and level through PlayerXpManager
 * and reports the result to the command source.
 */
package com.brateto.xp.command;

import com.mojang.brigadier.CommandDispatcher;
import com.brateto.xp.PlayerXpManager;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class XpCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only a player source with method_68878 true can use this, and only if it passes the
        // brateto.xp.admin permission check, where 4 is the default required level.
        dispatcher.register(
            class_2170.method_9247("level")
                .requires(src -> src.method_44023() != null
                    && src.method_44023().method_68878()
                    && Permissions.check(src, "brateto.xp.admin", 4))
                .then(class_2170.method_9247("reset")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> reset(ctx.getSource(),
                            class_2186.method_9315(ctx, "player"))))));
    }

    /**
     * The target's UUID keys the reset, and the same server object serves both to fetch the
     * manager and to send packets.
     */
    private static int reset(class_2168 source, class_3222 target) {
        PlayerXpManager xpManager = PlayerXpManager.getOrCreate(source.method_9211());
        xpManager.resetXp(target.method_5667(), source.method_9211());
        // The feedback message uses the target's profile name, not its UUID.
        source.method_9226(() -> class_2561.method_43470(
            "§aReset XP and level for §e" + target.method_7334().name() + "§a to 0."), true);
        // Brigadier reads the returned int as the command's result, and 1 stands for one
        // successful run.
        return 1;
    }
}
