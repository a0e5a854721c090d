// Stand-in for the game's DecoratedPotBlock (class_8168): a decorated pot, with its block entity.
package net.minecraft;

public class class_8168 extends class_2248 implements class_2343 {
    public class_8168(class_4970.class_2251 settings) { super(settings); }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2586(class_2591.DECORATED_POT, pos, state); }
}
