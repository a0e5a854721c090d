// Stand-in for the game's PacketCodec (class_9139): writes a value into a buffer and reads it back.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /**
     * The encoder is called as (buffer, value), like the game's ofStatic; the game's of expects
     * the value first.
     */
    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            Function<T1, C> to) {
        return of((buf, c) -> codec1.encode(buf, from1.apply(c)), buf -> to.apply(codec1.decode(buf)));
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return of((buf, c) -> {
            codec1.encode(buf, from1.apply(c));
            codec2.encode(buf, from2.apply(c));
        }, buf -> {
            T1 t1 = codec1.decode(buf);
            return to.apply(t1, codec2.decode(buf));
        });
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return of((buf, c) -> {
            codec1.encode(buf, from1.apply(c));
            codec2.encode(buf, from2.apply(c));
            codec3.encode(buf, from3.apply(c));
        }, buf -> {
            T1 t1 = codec1.decode(buf);
            T2 t2 = codec2.decode(buf);
            return to.apply(t1, t2, codec3.decode(buf));
        });
    }
}
