// Stand-in for the game's ServerPlayNetworkHandler (class_3244): the player's connection; title packets are printed.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) { this.field_14140 = player; }

    public void method_14364(class_2596 packet) {
        // Only title and subtitle packets show; all others are dropped here.
        if (packet instanceof class_5904 title) field_14140.show("title", title.text());
        else if (packet instanceof class_5903 subtitle) field_14140.show("subtitle", subtitle.text());
    }
}
