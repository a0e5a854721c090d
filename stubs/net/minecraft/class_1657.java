// Stand-in for the game's PlayerEntity (class_1657): profile, game mode, abilities and inventory.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * A profile-named living entity whose main hand is the selected inventory slot.
 */
public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();
    private class_1934 gameMode = class_1934.field_9215;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.id());
    }

    public GameProfile method_7334() { return profile; }
    public class_1656 method_31549() { return abilities; }
    public class_1661 method_31548() { return inventory; }
    public class_1934 method_68876() { return gameMode; }
    public boolean method_68878() { return gameMode == class_1934.field_9220; }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }

    /** Sets the mode and the abilities it grants. */
    protected void setGameMode(class_1934 mode) {
        gameMode = mode;
        abilities.field_7476 = !mode.method_8387();
        abilities.field_7477 = mode == class_1934.field_9220;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.name()); }
    @Override public String method_5820() { return profile.name(); }
    @Override public float getEyeHeight() { return 1.62f; }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : super.method_5998(hand);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.method_5447(inventory.field_7545, stack); else super.method_6122(hand, stack);
    }

    /** Whether the game mode forbids breaking the block: spectators never may, adventurers only with world modification allowed. */
    public boolean method_21701(class_1937 world, class_2338 pos, class_1934 mode) {
        if (!mode.method_8387()) return false;
        if (mode == class_1934.field_9219) return true;
        // The held stack's can-break rule is ignored; the game lets adventurers break the blocks
        // it names.
        return !abilities.field_7476;
    }

    public void method_7353(class_2561 message, boolean overlay) {}

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        // Always null; the game creates and spawns an item entity.
        return null;
    }
}
