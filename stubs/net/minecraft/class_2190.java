// Stand-in for the game's AbstractSkullBlock (class_2190): a skull or head of some skull type, with a skull block entity.
package net.minecraft;

public abstract class class_2190 extends class_2248 implements class_2343 {
    private final class_2484.class_2485 type;

    protected class_2190(class_2484.class_2485 type, class_4970.class_2251 settings) {
        super(settings);
        this.type = type;
    }

    public class_2484.class_2485 method_9327() { return type; }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2586(class_2591.field_11913, pos, state); }
}
