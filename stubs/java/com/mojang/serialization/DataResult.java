// Replacement for DataFixerUpper's com.mojang.serialization.DataResult (a value or an error message).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Holds either a value or a lazily built message. Unlike DataFixerUpper's DataResult, an error
 * here carries no partial result and no lifecycle.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) { this.value = value; this.error = error; }
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }
    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<String> error() { return isError() ? Optional.of(error.get()) : Optional.empty(); }
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E { if (isError()) throw exception.apply(error.get()); return value; }
    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return isSuccess() ? success(f.apply(value)) : error(error); }
    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) { return isSuccess() ? f.apply(value) : error(error); }
    public DataResult<R> mapError(Function<String, String> f) { return isSuccess() ? this : error(() -> f.apply(error.get())); }
    @Override public String toString() { return isSuccess() ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.get() + "]"; }
}
