package com.brateto.dungeon.block;

import net.minecraft.class_2484;

/**
 * Custom skull type for the disfigured skull.
 *
 * Singleton: the same instance is handed back everywhere so lookups keyed
 * by skull type resolve via object identity.
 */
public class DisfiguredSkullType implements class_2484.class_2485 {
    /**
     * The only instance; the constructor is private so every lookup by skull type sees this same
     * object.
     */
    public static final DisfiguredSkullType INSTANCE = new DisfiguredSkullType();

    private DisfiguredSkullType() { }

    @Override
    public String method_15434() {
        // The type name is a stable string, so changing it changes how this skull type is
        // identified.
        return "brateto_disfigured_skull";
    }
}
