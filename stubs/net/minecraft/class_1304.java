// Stand-in for the game's EquipmentSlot (class_1304): the hand slots.
package net.minecraft;

public enum class_1304 { field_6173, field_6171 }
