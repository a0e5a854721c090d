// Stand-in for fabric-permissions-api's Permissions: no provider here, so checks fall back to the op level.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_12094;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class Permissions {
    private Permissions() {}

    public static boolean check(class_2168 source, String permission, int defaultRequiredLevel) {
        return source.method_9259(defaultRequiredLevel);
    }

    public static boolean check(class_1297 entity, String permission, class_12094 defaultRequiredLevel) {
        return entity instanceof class_3222 player && player.opLevel() >= defaultRequiredLevel.level();
    }
}
