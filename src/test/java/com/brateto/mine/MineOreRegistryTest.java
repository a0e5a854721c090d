/*
 * Checks MineOreRegistry in both directions: each of four ore blocks survives keyOf followed by
 * getByKey, and a key is the plain namespaced block id. Keys that name no ore all decode to one
 * shared fallback block, so callers get a block back rather than null.
 */
package com.brateto.mine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

import org.junit.jupiter.api.Test;

class MineOreRegistryTest {

    @Test
    void savedKeysTurnBackIntoTheirOresAndAnythingElseIntoAir() {
        for (class_2248 ore : new class_2248[] {class_2246.field_10418, class_2246.field_29027,
                class_2246.field_22109, class_2246.field_10428}) {
            assertEquals(ore, MineOreRegistry.getByKey(MineOreRegistry.keyOf(ore)));
        }
        assertEquals("minecraft:coal_ore", MineOreRegistry.keyOf(class_2246.field_10418));
        // a placeholder, a non-ore and an unknown id are no ore
        assertEquals(class_2246.field_10124, MineOreRegistry.getByKey(MineOreRegistry.keyOf(class_2246.field_10445)));
        assertEquals(class_2246.field_10124, MineOreRegistry.getByKey("minecraft:stone"));
        assertEquals(class_2246.field_10124, MineOreRegistry.getByKey("brateto:no_such_ore"));
    }
}
