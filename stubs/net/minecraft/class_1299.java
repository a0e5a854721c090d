// Stand-in for the game's EntityType (class_1299): a factory with dimensions; the vanilla types register themselves.
package net.minecraft;

/**
 * Holds a factory and a size; the vanilla types register themselves under the minecraft namespace
 * when the class loads.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1309> field_6093 = vanilla("pig", 0.9f, 0.9f);
    public static final class_1299<class_1309> field_6051 = vanilla("zombie", 0.6f, 1.95f);
    public static final class_1299<class_1309> field_6137 = vanilla("skeleton", 0.6f, 1.99f);
    public static final class_1299<class_1309> field_6079 = vanilla("spider", 1.4f, 0.9f);
    public static final class_1299<class_1309> field_6046 = vanilla("creeper", 0.6f, 1.7f);
    public static final class_1299<class_1542> field_6052 = register("item", new class_1299<>(class_1542::new, 0.25f, 0.25f));
    public static final class_1299<class_1657> field_6097 = register("player", new class_1299<>(null, 0.6f, 1.8f));

    private final class_4049<T> factory;
    private final float width, height;

    private class_1299(class_4049<T> factory, float width, float height) {
        this.factory = factory; this.width = width; this.height = height;
    }

    private static class_1299<class_1309> vanilla(String id, float w, float h) {
        return register(id, new class_1299<>(class_1309::new, w, h));
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", id), type);
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.create(this, world);
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        /**
         * The spawn group is ignored here, unlike the game's builder, which stores it on the type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        public class_1300<T> method_27299(int range) { return this; }
        public class_1299<T> method_5905(class_5321<class_1299<?>> key) { return new class_1299<>(factory, width, height); }
    }
}
