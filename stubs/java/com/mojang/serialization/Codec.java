// Replacement for DataFixerUpper's com.mojang.serialization.Codec (encodes and decodes over Gson's JsonElement).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Codecs here read and write only Gson JsonElement trees. The JsonOps argument is handed along but
 * never read, whereas DataFixerUpper's Codec works over any DynamicOps format.
 */
public interface Codec<T> {
    DataResult<JsonElement> encodeStart(JsonOps ops, T value);
    DataResult<T> parse(JsonOps ops, JsonElement input);

    Codec<Integer> INT = primitive("int", e -> e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : null, JsonPrimitive::new);
    Codec<Long> LONG = primitive("long", e -> e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : null, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", e -> e.getAsJsonPrimitive().isString() ? e.getAsString() : null, JsonPrimitive::new);

    static <T> Codec<T> of(BiFunction<JsonOps, T, DataResult<JsonElement>> encoder, BiFunction<JsonOps, JsonElement, DataResult<T>> decoder) {
        return new Codec<>() {
            @Override public DataResult<JsonElement> encodeStart(JsonOps ops, T value) { return encoder.apply(ops, value); }
            @Override public DataResult<T> parse(JsonOps ops, JsonElement input) { return decoder.apply(ops, input); }
        };
    }
    private static <T> Codec<T> primitive(String name, Function<JsonElement, T> read, Function<T, JsonElement> write) {
        return of((ops, v) -> DataResult.success(write.apply(v)), (ops, e) -> {
            T v = e != null && e.isJsonPrimitive() ? read.apply(e) : null;
            return v != null ? DataResult.success(v) : DataResult.error(() -> "Not a " + name + ": " + e);
        });
    }

    default DataResult<T> parse(JsonElement input) { return parse(JsonOps.INSTANCE, input); }
    default DataResult<JsonElement> encodeStart(T value) { return encodeStart(JsonOps.INSTANCE, value); }

    default Codec<List<T>> listOf() {
        Codec<T> self = this;
        return of((ops, list) -> {
            JsonArray out = new JsonArray();
            for (T t : list) { DataResult<JsonElement> r = self.encodeStart(ops, t); if (r.isError()) return r; out.add(r.getOrThrow()); }
            return DataResult.success(out);
        }, (ops, e) -> {
            if (e == null || !e.isJsonArray()) return DataResult.error(() -> "Not a list: " + e);
            List<T> out = new ArrayList<>();
            // Decoding stops at the first element that fails and drops the elements already read,
            // whereas DataFixerUpper's list codec can keep them as a partial result.
            for (JsonElement el : e.getAsJsonArray()) { DataResult<T> r = self.parse(ops, el); if (r.isError()) return DataResult.error(() -> r.error().orElse("")); out.add(r.getOrThrow()); }
            return DataResult.success(out);
        });
    }
    default <U> Codec<U> flatXmap(Function<? super T, ? extends DataResult<? extends U>> to, Function<? super U, ? extends DataResult<? extends T>> from) {
        Codec<T> self = this;
        return of((ops, u) -> from.apply(u).flatMap(t -> self.encodeStart(ops, t)), (ops, e) -> self.parse(ops, e).flatMap(t -> to.apply(t).map(Function.<U>identity())));
    }
    default <U> Codec<U> xmap(Function<? super T, ? extends U> to, Function<? super U, ? extends T> from) { return flatXmap(t -> DataResult.success(to.apply(t)), u -> DataResult.success(from.apply(u))); }
    default <U> Codec<U> comapFlatMap(Function<? super T, ? extends DataResult<? extends U>> to, Function<? super U, ? extends T> from) { return flatXmap(to, u -> DataResult.success(from.apply(u))); }

    default MapCodec<T> fieldOf(String name) {
        Codec<T> self = this;
        return MapCodec.of((v, ops, obj) -> self.encodeStart(ops, v).map(e -> { obj.add(name, e); return obj; }),
                (ops, obj) -> obj.has(name) ? self.parse(ops, obj.get(name)).mapError(m -> name + ": " + m) : DataResult.error(() -> "No key " + name + " in " + obj));
    }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends T> type, Function<? super T, ? extends MapCodec<? extends E>> codec) {
        Codec<T> self = this;
        return of((ops, e) -> {
            T t = type.apply(e);
            @SuppressWarnings("unchecked") MapCodec<E> mc = (MapCodec<E>) codec.apply(t);
            return self.encodeStart(ops, t).flatMap(te -> mc.encode(e, ops, new JsonObject()).map(obj -> { obj.add(typeKey, te); return (JsonElement) obj; }));
        }, (ops, e) -> {
            if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(typeKey)) return DataResult.error(() -> "Missing " + typeKey + " in " + e);
            JsonObject obj = e.getAsJsonObject();
            return self.parse(ops, obj.get(typeKey)).flatMap(t -> codec.apply(t).decode(ops, obj).map(Function.<E>identity()));
        });
    }
    default <E> Codec<E> dispatchStable(Function<? super E, ? extends T> type, Function<? super T, ? extends MapCodec<? extends E>> codec) { return dispatch("type", type, codec); }
}
