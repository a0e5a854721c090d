// Stand-in for the game's BlockSoundGroup (class_2498): the place sound of a kind of block.
package net.minecraft;

public class class_2498 {
    public static final class_2498 STONE = new class_2498("stone");
    public static final class_2498 field_22149 = new class_2498("bone_block");

    private final class_3414 placeSound;

    private class_2498(String name) {
        placeSound = class_3414.method_47908(class_2960.method_60654("block." + name + ".place"));
    }

    public class_3414 getPlaceSound() { return placeSound; }
}
