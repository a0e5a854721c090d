// Stand-in for the game's DecoratedPotBlock (class_8168): a decorated pot whose block entity holds one stack of items.
package net.minecraft;

public class class_8168 extends class_2248 implements class_2343 {
    private static final class_3414 INSERT = class_3414.method_47908(class_2960.method_60654("block.decorated_pot.insert"));

    public class_8168(class_4970.class_2251 settings) { super(settings); }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new Contents(pos, state); }

    /** Using the pot with an item puts one of it in, if the pot is empty or holds the same item. */
    @Override
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_1799 held = player.method_5998(class_1268.field_5808);
        if (held.method_7960() || !(world.method_8321(pos) instanceof Contents pot)) return class_1269.field_5811;
        // Matches by item only and never caps the count; the game also compares components and
        // stops at the max stack size.
        if (pot.count > 0 && pot.item != held.method_7909()) return class_1269.field_5811;
        pot.item = held.method_7909();
        pot.count++;
        held.method_7934(1);
        world.method_8396(null, pos, INSERT, class_3419.field_15245, 1.0F, 1.0F);
        return class_1269.field_5812;
    }

    /** The pot's stack, saved as an item id and a count. */
    static final class Contents extends class_2586 {
        class_1792 item = class_1802.field_8162;
        int count;

        Contents(class_2338 pos, class_2680 state) { super(class_2591.DECORATED_POT, pos, state); }

        @Override
        protected void writeData(class_2487 nbt) {
            if (count <= 0) return;
            nbt.method_10582("item", class_7923.field_41178.method_10221(item).toString());
            nbt.method_10569("count", count);
        }

        @Override
        protected void readData(class_11368 view) {
            item = class_7923.field_41178.method_63535(class_2960.method_60654(view.method_71428("item", "minecraft:air")));
            count = view.method_71424("count", 0);
        }
    }
}
