// Stand-in for the game's FluidState (class_3610): a fluid with its property values (level, ...).
package net.minecraft;

import java.util.Map;

public class class_3610 extends class_2688<class_3611, class_3610> {
    public class_3610(class_3611 fluid, Map<class_2769<?>, Comparable<?>> values, class_2689<class_3611, class_3610> manager) {
        super(fluid, values, manager);
    }

    public class_3611 method_15772() { return owner; }
    public boolean method_15769() { return owner == class_3612.field_15906; }
    public int method_15761() { return owner.method_15779(this); }
    public boolean method_15771() { return owner.method_15793(this); }
    public class_2680 method_15759() { return owner.method_15790(this); }
}
