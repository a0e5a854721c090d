/*
 * Subclass of class_2549 whose only constructor passes the shared DisfiguredSkullType.INSTANCE and
 * the caller's settings to its superclass.
 */
package com.brateto.dungeon.block;

import net.minecraft.class_2549;
import net.minecraft.class_4970;

/** Wall-mounted variant — same skull type. */
public class DisfiguredWallSkullBlock extends class_2549 {
    public DisfiguredWallSkullBlock(class_4970.class_2251 settings) {
        super(DisfiguredSkullType.INSTANCE, settings);
    }
}
