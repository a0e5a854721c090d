// Stand-in for the game's EntityModelLayers (class_5602): ids of the model layers (a layer is its id here).
package net.minecraft;

public class class_5602 {
    public static final class_2960 field_27653 = class_2960.method_60654("skull");
}
