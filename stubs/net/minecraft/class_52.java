// Stand-in for the game's LootTable (class_52): only named by its registry key; loot is not generated here.
package net.minecraft;

public final class class_52 {
    private class_52() {}
}
