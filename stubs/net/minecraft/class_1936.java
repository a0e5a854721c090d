// Stand-in for the game's WorldAccess (class_1936): a world view that can change blocks, play sounds and give randomness.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
    class_5819 method_8409();
    MinecraftServer method_8503();
}
