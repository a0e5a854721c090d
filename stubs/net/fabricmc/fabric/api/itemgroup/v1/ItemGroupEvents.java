// Stand-in for Fabric API's ItemGroupEvents: per creative tab, the listeners that add entries to it.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_2960, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {}

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> group) {
        return EVENTS.computeIfAbsent(group.method_29177(), id -> Event.create(listeners -> entries -> {
            for (ModifyEntries l : listeners) l.modifyEntries(entries);
        }));
    }

    /** The tab's entries as its listeners add them (the console's `items GROUP`), e.g. group "functional_blocks". */
    public static List<net.minecraft.class_1792> entries(class_2960 group) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        Event<ModifyEntries> event = EVENTS.get(group);
        if (event != null) event.invoker().modifyEntries(entries);
        return entries.items();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
