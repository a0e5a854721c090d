package com.brateto;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

	/** Played when a player picks up a coin pile; its file is listed in assets/brateto/sounds.json. */
	public static final class_3414 COIN_PILE_PICKUP = register("coin_pile_pickup");

	/**
	 * The same brateto:<name> id is passed as the registry key and to the sound event itself, so
	 * the two never differ.
	 */
	private static class_3414 register(String name) {
		class_2960 id = class_2960.method_60655("brateto", name);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}

	/**
	 * Empty on purpose: calling it loads the class, which runs the static registration above.
	 */
	public static void initialize() {}
}
