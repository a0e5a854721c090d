package com.brateto.dungeon.block;

import net.minecraft.class_2484;
import net.minecraft.class_4970;

/** Floor skull block using the {@link DisfiguredSkullType} skull type. */
public class DisfiguredSkullBlock extends class_2484 {
    /**
     * Binds this floor skull to the shared disfigured skull type singleton.
     */
    public DisfiguredSkullBlock(class_4970.class_2251 settings) {
        super(DisfiguredSkullType.INSTANCE, settings);
    }
}
