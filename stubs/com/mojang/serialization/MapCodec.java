// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object, required or with a default.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public A decode(JsonObject obj) {
        JsonElement value = obj.get(name);
        if (value == null || value.isJsonNull()) {
            if (optional) return defaultValue;
            throw new IllegalArgumentException("No key " + name + " in " + obj);
        }
        return codec.decode(value);
    }

    /**
     * Always writes the field; DataFixerUpper omits an optional field whose value equals its
     * default.
     */
    public void encode(A value, JsonObject obj) {
        obj.add(name, codec.encode(value));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
