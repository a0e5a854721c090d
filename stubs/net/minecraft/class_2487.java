// Stand-in for the game's NbtCompound (class_2487): a keyed map of ints, doubles and strings.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public Optional<Integer> method_10550(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.intValue()) : Optional.empty();
    }

    public Optional<Double> method_10574(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.doubleValue()) : Optional.empty();
    }

    public Optional<String> method_10558(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        values.forEach((k, v) -> obj.add(k, v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive((String) v)));
        return obj;
    }

    public static class_2487 fromJson(JsonObject obj) {
        class_2487 nbt = new class_2487();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            // Numbers parsed from JSON text lose their int or double type, unlike the game's NBT
            // tags; method_10550 and method_10574 accept any Number, so both still read.
            nbt.values.put(e.getKey(), v.getAsJsonPrimitive().isNumber() ? v.getAsNumber() : v.getAsString());
        }
        return nbt;
    }
}
