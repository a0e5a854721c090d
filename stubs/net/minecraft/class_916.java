// Stand-in for the game's ItemEntityRenderer (class_916): submits an item render state (more copies for bigger stacks).
package net.minecraft;

public class class_916 {
    public static void method_56858(class_4587 matrices, class_11659 queue, int light, class_10428 state, class_5819 random) {
        random.method_43052(state.field_55312);
        int count = state.stack.method_7947();
        int copies = count > 48 ? 5 : count > 32 ? 4 : count > 16 ? 3 : count > 1 ? 2 : 1;
        for (int i = 0; i < copies; i++) {
            matrices.method_22903();
            if (i > 0) matrices.method_46416(jitter(random), jitter(random), jitter(random));
            queue.submitItem(matrices.method_23760(), state, light);
            matrices.method_22909();
        }
    }

    private static float jitter(class_5819 random) { return (random.method_43057() * 2 - 1) * 0.15f; }
}
