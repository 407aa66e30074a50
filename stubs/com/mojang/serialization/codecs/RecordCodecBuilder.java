// Stand-in for Mojang's DataFixerUpper: builds a record's codec from its fields, in order.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Keeps just one field codec and its getter; the library's RecordCodecBuilder is an applicative
 * over decoder, encoder and getter, its group accepts up to sixteen fields through Products, and
 * Function3 and up live in com.mojang.datafixers.util, whereas this stub stops at five fields.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    /**
     * Public here, unlike the library, whose constructor is private and reached through forGetter.
     */
    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Decodes every field first; the constructor runs only when all of them decoded. */
    @SuppressWarnings("unchecked")
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                // Returns as soon as one field fails, with only that error; the library decodes
                // every field and joins the messages of all that fail.
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    DataResult<?> r = fields.get(i).field.decode(ops, input);
                    if (r.error().isPresent()) return r.map(x -> null);
                    args[i] = r.result().orElseThrow();
                }
                return DataResult.success(constructor.apply(args));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> output) {
                DataResult<Map<String, T>> out = DataResult.success(output);
                for (RecordCodecBuilder<O, ?> f : fields) {
                    RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                    out = out.flatMap(m -> field.field.encode(field.getter.apply(value), ops, m));
                }
                return out;
            }
        };
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                          RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                          RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    @SuppressWarnings("unchecked")
    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public MapCodec<O> apply(Instance<O> i, Function<A, O> f) {
            return build(List.of(a), x -> f.apply((A) x[0]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public MapCodec<O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return build(List.of(a, b), x -> f.apply((A) x[0], (B) x[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> i, Function3<A, B, C, O> f) {
            return build(List.of(a, b, c), x -> f.apply((A) x[0], (B) x[1], (C) x[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public MapCodec<O> apply(Instance<O> i, Function4<A, B, C, D, O> f) {
            return build(List.of(a, b, c, d), x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                       RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                       RecordCodecBuilder<O, E> e) {
        public MapCodec<O> apply(Instance<O> i, Function5<A, B, C, D, E, O> f) {
            return build(List.of(a, b, c, d, e), x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4]));
        }
    }
}
