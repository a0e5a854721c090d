// Stand-in for the game's OrderedRenderCommandQueue (class_11659): records the items and shadows submitted in a frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores submitted items at their transformed origins and the last shadow radius.
 */
public class class_11659 {
    public record Item(class_2960 model, class_1799 stack, float x, float y, float z, int light, int seed, float[] pose) {
        public float coord(int axis) { return axis == 0 ? x : axis == 1 ? y : z; }
    }

    public final List<Item> items = new ArrayList<>();
    public float shadowRadius;

    public void submitItem(class_4587.class_4665 pose, class_10428 state, int light) {
        float[] p = pose.transform(0, 0, 0);
        items.add(new Item(state.model, state.stack, p[0], p[1], p[2], light, state.field_55312, pose.pose.clone()));
    }

    public void submitShadow(float radius) { shadowRadius = radius; }
}
