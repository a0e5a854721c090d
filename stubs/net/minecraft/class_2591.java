// Stand-in for the game's BlockEntityType (class_2591): a kind of block entity and the blocks that may carry it.
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    /**
     * Only skeleton and player heads; the game's skull type also covers zombie, creeper and the
     * other heads.
     */
    public static final class_2591<class_2586> field_11913 = new class_2591<>("skull",
            class_2246.SKELETON_SKULL, class_2246.SKELETON_WALL_SKULL, class_2246.PLAYER_HEAD, class_2246.PLAYER_WALL_HEAD);
    public static final class_2591<class_2621> CHEST = new class_2591<>("chest", class_2246.CHEST);
    public static final class_2591<class_2586> DECORATED_POT = new class_2591<>("decorated_pot", class_2246.field_42752);

    private final String id;
    private final Set<class_2248> blocks;

    private class_2591(String id, class_2248... blocks) {
        this.id = id;
        this.blocks = Set.of(blocks);
    }

    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }

    @Override public String toString() { return "minecraft:" + id; }
}
