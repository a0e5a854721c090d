// Stand-in for the game's LootableContainerBlockEntity (class_2621): a chest's slots plus a pending loot table and seed.
package net.minecraft;

import java.util.Arrays;

public class class_2621 extends class_2586 implements class_1263 {
    private final class_1799[] stacks = new class_1799[27];
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2621(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
        method_5448();
    }

    public class_5321<class_52> method_54869() { return lootTable; }
    public void method_11285(class_5321<class_52> lootTable) { this.lootTable = lootTable; }
    public void method_54866(long seed) { lootTableSeed = seed; }

    @Override public int method_5439() { return stacks.length; }
    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
    @Override public void method_5448() { Arrays.fill(stacks, class_1799.field_8037); }

    /** Opening is printed and rolls a pending loot table once (recorded, not generated) and clears it, as a first opening does. */
    public void open(class_1657 player) {
        System.out.println("[container] chest at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " opened by " + player.method_5820());
        if (lootTable != null) {
            System.out.println("[loot] " + lootTable.method_29177() + " seed " + lootTableSeed + " at "
                    + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " opened by " + player.method_5820());
            lootTable = null;
        }
    }

    @Override
    protected void writeData(class_2487 nbt) {
        // Without a pending loot table nothing is written; the game's chest then saves its slot
        // contents instead.
        if (lootTable == null) return;
        nbt.method_10582("LootTable", lootTable.method_29177().toString());
        // The seed is always saved, as a decimal string; the game writes a long tag and omits a
        // zero seed.
        nbt.method_10582("LootTableSeed", Long.toString(lootTableSeed));
    }

    @Override
    protected void readData(class_11368 view) {
        String table = view.method_71428("LootTable", "");
        lootTable = table.isEmpty() ? null : class_5321.method_29179(class_7924.field_50079, class_2960.method_60654(table));
        lootTableSeed = Long.parseLong(view.method_71428("LootTableSeed", "0"));
    }
}
