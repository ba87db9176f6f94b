// Replacement for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder (record codecs from field groups).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { RecordCodecBuilder<O, O> b = builder.apply(new Instance<>()); return b.codec; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return of(Function.identity(), MapCodec.of((O value, JsonOps ops, JsonObject obj) -> {
            for (RecordCodecBuilder f : fields) { DataResult<JsonObject> r = f.codec.encode(f.getter.apply(value), ops, obj); if (r.isError()) return r; }
            return DataResult.success(obj);
        }, (ops, obj) -> {
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < args.length; i++) {
                DataResult<?> r = fields.get(i).codec.decode(ops, obj);
                if (r.isError()) return DataResult.error(() -> r.error().orElse(""));
                args[i] = r.getOrThrow();
            }
            return DataResult.success(ctor.apply(args));
        }));
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }

    public static final class Instance<O> {
        public <F> F stable(F function) { return function; }
        /**
         * Only groups of one to three fields exist here, while DataFixerUpper's Instance.group
         * takes up to sixteen.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return new P3<>(a, b, c); }
    }

    @SuppressWarnings("unchecked")
    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) { return combine(List.of(a), x -> f.apply((A) x[0])); }
    }
    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) { return combine(List.of(a, b), x -> f.apply((A) x[0], (B) x[1])); }
    }
    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, F3<A, B, C, O> f) { return combine(List.of(a, b, c), x -> f.apply((A) x[0], (B) x[1], (C) x[2])); }
    }
}
