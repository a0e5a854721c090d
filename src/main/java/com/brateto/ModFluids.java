/*
 * Creates the poison water source and flowing fluids, plus a block wrapping the source, but
 * registers them only when initialize runs. The block's settings copy those of
 * class_2246.field_10382 and carry the "poison_water" key.
 */
package com.brateto;

import com.brateto.fluid.PoisonWaterFluid;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2404;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModFluids {
	private static final class_5321<class_2248> POISON_WATER_KEY = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("brateto", "poison_water"));	
    public static final PoisonWaterFluid.Source POISON_WATER = new PoisonWaterFluid.Source();
    public static final PoisonWaterFluid.Flowing FLOWING_POISON_WATER = new PoisonWaterFluid.Flowing();
    public static final class_2404 POISON_WATER_BLOCK = new class_2404(
        ModFluids.POISON_WATER,
        class_4970.class_2251.method_9630(class_2246.field_10382)
            .method_63500(POISON_WATER_KEY)
    );

	/**
	 * Nothing reaches a registry until this is called. The two fluids are registered first, then
	 * the block built around POISON_WATER.
	 */
	public static void initialize() {
        class_2378.method_10230(
			class_7923.field_41173,
            class_2960.method_60655("brateto", "poison_water"),
			POISON_WATER
		);
        class_2378.method_10230(
			class_7923.field_41173,
			class_2960.method_60655("brateto", "flowing_poison_water"),
			FLOWING_POISON_WATER
		);
        // Uses the same "poison_water" id as the source fluid, but in the class_7923.field_41175
        // registry, by key rather than by identifier.
        class_2378.method_39197(
            class_7923.field_41175,
            POISON_WATER_KEY,
            POISON_WATER_BLOCK
        );
    }
}
