// Stand-in for the game's SoundEvents (class_3417): the vanilla sounds the mod plays, registered by id.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    public static final class_3414 field_14627 = register("block.note_block.chime");
    public static final class_3414 field_15013 = register("item.firecharge.use");
    public static final class_3414 field_15045 = register("ui.toast.challenge_complete");
    public static final class_3414 field_15119 = register("block.enchantment_table.use");
    public static final class_3414 field_15126 = register("item.bucket.fill");
    public static final class_3414 field_15145 = register("item.flintandsteel.use");
    public static final class_3414 field_15177 = register("ui.button.click");
    public static final class_3414 field_16865 = register("block.iron_door.open");

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
