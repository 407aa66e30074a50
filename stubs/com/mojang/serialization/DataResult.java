// Stand-in for Mojang's DataFixerUpper: a decoded or encoded value, or the error that names what failed.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Holds a value or an error message, nothing more; the library's DataResult also carries a partial
 * result and a Lifecycle, and keeps the message supplier unevaluated instead of calling it at
 * once.
 */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message.get());
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error> error() {
        return error == null ? Optional.empty() : Optional.of(new Error(error));
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, error);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return error == null ? this : new DataResult<>(null, f.apply(error));
    }

    public record Error(String message) {
        @Override
        public String toString() {
            return message;
        }
    }
}
