// Stand-in for the game's DoorBlock (class_2323): a door whose use opens or closes it.
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2769<Boolean> OPEN = class_2769.bool("open");

    public class_2323(class_4970.class_2251 settings) { super(settings); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(OPEN); }

    @Override
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // No sound, unlike the game's door.
        world.method_8501(pos, state.method_11657(OPEN, !state.method_11654(OPEN)));
        return class_1269.field_5812;
    }
}
