// Stand-in for the game's SpawnReason (class_3730): why an entity was created.
package net.minecraft;

public enum class_3730 { field_16471 }
