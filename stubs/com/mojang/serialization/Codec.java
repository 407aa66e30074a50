// Stand-in for Mojang's DataFixerUpper: a small working codec that decodes and encodes through DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Only parse and encodeStart are abstract here; in the library, Codec extends Encoder and Decoder,
 * whose abstract methods are decode and encode with a prefix, and parse and encodeStart are
 * defaults built on them, next to many more primitive codecs and combinators.
 */
public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).flatMap(n -> n.intValue() >= min && n.intValue() <= max
                        ? DataResult.success(n.intValue())
                        : DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]"));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
                return DataResult.success(ops.createInt(value));
            }
        };
    }

    /** Tries the first codec, then the second; the error names both failures. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<F> left = first.parse(ops, input);
                if (left.result().isPresent()) return left.map(Either::left);
                DataResult<S> right = second.parse(ops, input);
                if (right.result().isPresent()) return right.map(Either::right);
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().orElseThrow()
                        + "; Second: " + right.error().orElseThrow());
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> value) {
                return value.map(l -> first.encodeStart(ops, l), r -> second.encodeStart(ops, r));
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                // Stops at the first bad entry, whereas the library's unbounded map codec goes on
                // through all entries and returns the good ones as a partial result alongside the
                // error.
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (var e : map.entrySet()) {
                        DataResult<K> k = keys.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> v = values.parse(ops, e.getValue()).mapError(m -> e.getKey() + ": " + m);
                        if (k.error().isPresent()) return k.map(x -> null);
                        if (v.error().isPresent()) return v.map(x -> null);
                        out.put(k.result().orElseThrow(), v.result().orElseThrow());
                    }
                    return DataResult.success(out);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (var e : value.entrySet()) {
                    DataResult<String> k = keys.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> v = values.encodeStart(ops, e.getValue());
                    if (k.error().isPresent()) return k.map(x -> null);
                    if (v.error().isPresent()) return v;
                    out.put(k.result().orElseThrow(), v.result().orElseThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                // Stops at the first bad element, where the library's list codec goes on and keeps
                // the decoded elements as a partial result.
                return ops.getList(input).flatMap(list -> {
                    List<A> out = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        int index = i;
                        DataResult<A> r = element.parse(ops, list.get(i)).mapError(m -> "[" + index + "]: " + m);
                        if (r.error().isPresent()) return r.map(x -> null);
                        out.add(r.result().orElseThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.error().isPresent()) return r;
                    out.add(r.result().orElseThrow());
                }
                return DataResult.success(ops.createList(out));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).map(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return base.encodeStart(ops, from.apply(value));
            }
        };
    }

    /** A required field: a missing key is an error that names it. */
    default MapCodec<A> fieldOf(String name) {
        return field(name, null);
    }

    /** A field that may be left out: then it decodes to the default, and the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, Objects.requireNonNull(defaultValue));
    }

    private MapCodec<A> field(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return defaultValue != null ? DataResult.success(defaultValue)
                            : DataResult.error(() -> "No key " + name + " in " + input.keySet());
                }
                return codec.parse(ops, value).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> output) {
                if (value.equals(defaultValue)) return DataResult.success(output);
                return codec.encodeStart(ops, value).map(t -> {
                    output.put(name, t);
                    return output;
                });
            }
        };
    }

    /** The value's type, written under typeKey, picks the map codec for the rest of its fields. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> key = fieldOf(typeKey);
        return new MapCodec<E>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                return key.decode(ops, input).flatMap(t -> ((MapCodec<E>) codec.apply(t)).decode(ops, input));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(E value, DynamicOps<T> ops, Map<String, T> output) {
                A t = type.apply(value);
                return key.encode(t, ops, output).flatMap(m -> ((MapCodec<E>) codec.apply(t)).encode(value, ops, m));
            }
        }.codec();
    }
}
