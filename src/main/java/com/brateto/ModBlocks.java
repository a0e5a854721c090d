/*
 * Builds two skull blocks in the "brateto" namespace and registers them while the class loads.
 * Both go through register, which makes the key first, hands it to the factory so the settings can
 * carry it, then registers the block under that same key.
 */
package com.brateto;

import com.brateto.dungeon.block.DisfiguredSkullBlock;
import com.brateto.dungeon.block.DisfiguredWallSkullBlock;

import java.util.function.Function;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModBlocks {

	private static <T extends class_2248> T register(String name, Function<class_5321<class_2248>, T> function) {
        class_5321<class_2248> registryKey = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("brateto", name));
        T registered = function.apply(registryKey);
        class_2378.method_39197(class_7923.field_41175, registryKey, registered);
        return registered;
    }

	public static final DisfiguredSkullBlock DISFIGURED_SKULL = register("disfigured_skull", key -> 
	new DisfiguredSkullBlock(
		class_4970.class_2251.method_9637()
		.method_63500(key)
		.method_9632(1.0F)
		.method_9626(class_2498.field_22149)
		.method_22488()
	)
);
	
	/**
	 * Uses the same settings chain as DISFIGURED_SKULL, plus one extra call, method_42327, at the
	 * end.
	 */
	public static final DisfiguredWallSkullBlock DISFIGURED_WALL_SKULL = register("disfigured_wall_skull", key -> 
	new DisfiguredWallSkullBlock(
		class_4970.class_2251.method_9637()
		.method_63500(key)
		.method_9632(1.0F)
		.method_9626(class_2498.field_22149)
		.method_22488()
		.method_42327()
	)
);

	/**
	 * Calling this empty method makes Java initialize the class, which runs both static
	 * registrations above.
	 */
	public static void initialize() {}
	
}
