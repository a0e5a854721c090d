// Stand-in for the game's AbstractCandleBlock (class_5540): a candle that is lit or not.
package net.minecraft;

public class class_5540 extends class_2248 {
    public static final class_2769<Boolean> field_27083 = class_2769.bool("lit");

    public class_5540(class_4970.class_2251 settings) { super(settings); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_27083); }
}
