// Stand-in for DataFixerUpper's Codec: converts values to and from Gson's JsonElement, throwing on bad data.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encode(A value);

    /**
     * Throws IllegalArgumentException on bad data, unlike DataFixerUpper, whose codecs report
     * failure through a DataResult.
     */
    A decode(JsonElement json);

    Codec<Integer> INT = of(JsonPrimitive::new, j -> number(j).intValue());
    Codec<Long> LONG = of(JsonPrimitive::new, j -> number(j).longValue());
    Codec<Double> DOUBLE = of(JsonPrimitive::new, j -> number(j).doubleValue());
    Codec<String> STRING = of(JsonPrimitive::new, j -> {
        if (!j.isJsonPrimitive() || !j.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("Not a string: " + j);
        return j.getAsString();
    });

    private static Number number(JsonElement j) {
        if (!j.isJsonPrimitive() || !j.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("Not a number: " + j);
        return j.getAsNumber();
    }

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), j -> to.apply(decode(j)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A a : list) array.add(encode(a));
            return array;
        }, j -> {
            if (!j.isJsonArray()) throw new IllegalArgumentException("Not a list: " + j);
            List<A> list = new ArrayList<>();
            for (JsonElement e : j.getAsJsonArray()) list.add(decode(e));
            return Collections.unmodifiableList(list);
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject obj = new JsonObject();
            map.forEach((k, v) -> obj.add(keyCodec.encode(k).getAsString(), valueCodec.encode(v)));
            return obj;
        }, j -> {
            if (!j.isJsonObject()) throw new IllegalArgumentException("Not a map: " + j);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue()));
            }
            return Collections.unmodifiableMap(map);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }
}
