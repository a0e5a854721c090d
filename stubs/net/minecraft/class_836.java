// Stand-in for the game's SkullBlockEntityRenderer (class_836): skull type -> model and texture; prints each skull it draws.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_836 {
    public static final Map<class_2484.class_2485, class_2960> field_4390 = new HashMap<>();
    private final Function<class_2484.class_2485, class_5598> field_4391;

    static {
        for (class_2484.class_2486 type : class_2484.class_2486.values()) {
            String name = type.method_15434();
            field_4390.put(type, class_2960.method_60654("textures/entity/" + name + "/" + name + ".png"));
        }
    }

    public class_836(class_5614.class_5615 context) {
        Map<class_2484.class_2485, class_5598> models = new HashMap<>();
        for (class_2484.class_2486 type : class_2484.class_2486.values()) {
            // Every type gets a plain SkullEntityModel from the one skull layer; the game uses
            // per-type layers, with dragon and piglin head models.
            models.put(type, new class_607(context.method_32140(class_5602.field_27653)));
        }
        field_4391 = models::get;
    }

    public void render(class_2338 pos, class_2484.class_2485 type) {
        System.out.println("[world] skull " + type.method_15434() + " at " + pos.method_10263() + " " + pos.method_10264() + " "
                + pos.method_10260() + " model " + field_4391.apply(type) + " texture " + class_310.texture(field_4390.get(type)));
    }
}
