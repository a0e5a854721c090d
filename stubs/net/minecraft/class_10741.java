// Stand-in for the game's PersistentStateType (class_10741): id, fresh-state supplier, codec, data fix type.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public record class_10741<T extends class_18>(String id, Supplier<T> constructor, Codec<T> codec, class_4284 dataFixType) {
}
