// Stand-in for the game's SkullBlock (class_2484): a skull standing on the ground; its skull types.
package net.minecraft;

public class class_2484 extends class_2190 {
    public class_2484(class_2485 type, class_4970.class_2251 settings) { super(type, settings); }

    public interface class_2485 {
        String method_15434();
    }

    public enum class_2486 implements class_2485 {
        field_11512("skeleton"), field_11510("player");

        private final String name;
        class_2486(String name) { this.name = name; }

        @Override public String method_15434() { return name; }
    }
}
