// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a JSON-object codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    private void write(O value, JsonObject obj) {
        field.encode(getter.apply(value), obj);
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return Codec.of(value -> {
            JsonObject obj = new JsonObject();
            for (RecordCodecBuilder<O, ?> f : fields) f.write(value, obj);
            return obj;
        }, json -> {
            if (!json.isJsonObject()) throw new IllegalArgumentException("Not an object: " + json);
            JsonObject obj = json.getAsJsonObject();
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) values[i] = fields.get(i).field.decode(obj);
            return make.apply(values);
        });
    }

    /**
     * Offers group for only two, seven or nine fields; DataFixerUpper's Instance takes one up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }

        public <A, B, C, D, E, F, G, H, I> P9<O, A, B, C, D, E, F, G, H, I> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
                RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P9<>(List.of(a, b, c, d, e, f, g, h, i));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * The instance argument is ignored here; in DataFixerUpper it combines the fields.
         */
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> make) {
            return build(fields, v -> make.apply((A) v[0], (B) v[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P7<O, A, B, C, D, E, F, G>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> make) {
            return build(fields, v -> make.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P9<O, A, B, C, D, E, F, G, H, I>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function9<A, B, C, D, E, F, G, H, I, O> make) {
            return build(fields, v -> make.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6],
                    (H) v[7], (I) v[8]));
        }
    }
}
