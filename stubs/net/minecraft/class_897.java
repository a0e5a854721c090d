// Stand-in for the game's EntityRenderer (class_897): fills a render state from the entity and submits it.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    // The stand-in has no light engine: everything is lit as by full block and sky light.
    private static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {}

    public abstract S method_55269();

    public void method_62354(T entity, S state, float tickDelta) {
        class_243 pos = entity.method_73189();
        state.x = pos.field_1352;
        state.y = pos.field_1351;
        state.z = pos.field_1350;
        state.field_61820 = FULL_BRIGHT;
    }

    public void method_3936(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        if (field_4673 > 0) queue.submitShadow(field_4673);
    }

    /** One frame of this entity: state from the entity, then render at the entity's world position. */
    @SuppressWarnings("unchecked")
    public class_11659 draw(class_1297 entity, float tickDelta, class_12075 camera) {
        S state = method_55269();
        method_62354((T) entity, state, tickDelta);
        class_4587 matrices = new class_4587();
        matrices.method_22904(state.x, state.y, state.z);
        class_11659 queue = new class_11659();
        method_3936(state, matrices, queue, camera);
        return queue;
    }
}
