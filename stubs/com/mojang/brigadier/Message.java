// Stand-in for brigadier's Message: a text an exception carries.
package com.mojang.brigadier;

@FunctionalInterface
public interface Message {
    String getString();
}
