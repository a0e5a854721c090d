// Stand-in for the game's DamageSource (class_1282): the kind of damage and the attacker, if any.
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {}
