// Stand-in for the game's VoxelShape (class_265): a block's collision shape, here only whether it has any volume.
package net.minecraft;

public final class class_265 {
    private final boolean empty;

    public class_265(boolean empty) { this.empty = empty; }

    public boolean method_1110() { return empty; }
}
