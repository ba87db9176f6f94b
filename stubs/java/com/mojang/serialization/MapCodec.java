// Replacement for DataFixerUpper's com.mojang.serialization.MapCodec (fields read from and written into a JsonObject).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Reads from and writes into a Gson JsonObject directly, whereas DataFixerUpper's MapCodec decodes
 * from a MapLike and encodes through a RecordBuilder.
 */
public abstract class MapCodec<T> {
    public interface Encoder<T> { DataResult<JsonObject> encode(T value, JsonOps ops, JsonObject into); }

    public abstract DataResult<T> decode(JsonOps ops, JsonObject input);
    public abstract DataResult<JsonObject> encode(T value, JsonOps ops, JsonObject into);

    public static <T> MapCodec<T> of(Encoder<T> encoder, BiFunction<JsonOps, JsonObject, DataResult<T>> decoder) {
        return new MapCodec<>() {
            @Override public DataResult<T> decode(JsonOps ops, JsonObject input) { return decoder.apply(ops, input); }
            @Override public DataResult<JsonObject> encode(T value, JsonOps ops, JsonObject into) { return encoder.encode(value, ops, into); }
        };
    }
    public static <T> MapCodec<T> unit(Supplier<T> value) { return of((v, ops, obj) -> DataResult.success(obj), (ops, obj) -> DataResult.success(value.get())); }

    public Codec<T> codec() {
        MapCodec<T> self = this;
        return Codec.of((ops, v) -> self.encode(v, ops, new JsonObject()).map(o -> (JsonElement) o),
                (ops, e) -> e != null && e.isJsonObject() ? self.decode(ops, e.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + e));
    }
    public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) { return RecordCodecBuilder.of(getter, this); }
}
