// Stand-in for the game's Registries (class_7923): the static registries of blocks, items, fluids, entity types and sounds.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254, class_2960.method_60654("air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197, class_2960.method_60654("air"));
    public static final class_2378<class_3611> field_41173 = new class_2378<>(class_7924.field_41270, class_2960.method_60654("empty"));
    /**
     * No default id here; the game's entity type registry defaults to pig.
     */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266, null);
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_7924.field_41225, null);

    // The vanilla content registers itself when its holder classes load; the loader calls this before the mod starts.
    public static void bootstrap() {
        for (String c : new String[] {"class_2246", "class_1802", "class_3612", "class_1299", "class_3417"}) {
            try {
                Class.forName("net.minecraft." + c, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
