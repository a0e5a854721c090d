// Stand-in for the game's SoundCategory (class_3419): the volume group a sound plays in.
package net.minecraft;

public enum class_3419 {
    field_15245, field_15248
}
