// Stand-in for Minecraft's net.minecraft.core.Registry (keeps entries by id, with holders and tags).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderGetter<T>, Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) { return register(registry, ResourceKey.create(registry.key, id), value); }
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { registry.add(key, value); return value; }
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) { return registry.add(ResourceKey.create(registry.key, id), value); }

    /**
     * There is no freeze check, so entries can be added at any time, while Minecraft's built-in
     * registries reject additions once frozen.
     */
    public Holder.Reference<T> add(ResourceKey<T> key, T value) {
        if (byId.containsKey(key.identifier())) throw new IllegalStateException("Duplicate registration " + key);
        Holder.Reference<T> ref = new Holder.Reference<>(this, key, value);
        byId.put(key.identifier(), ref);
        // A value already registered under another id is quietly remapped to the newer key here;
        // Minecraft's registry throws on a duplicate value as well.
        byValue.put(value, ref);
        return ref;
    }
    public Identifier getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().identifier(); }
    public T getValue(Identifier id) { Holder.Reference<T> r = byId.get(id); return r == null ? null : r.value(); }
    public T getValue(ResourceKey<T> key) { return key == null ? null : getValue(key.identifier()); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return get(key.identifier()); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    public Set<T> tag(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> Collections.newSetFromMap(new IdentityHashMap<>())); }
    public boolean isIn(TagKey<T> tag, T value) { Set<T> s = tags.get(tag); return s != null && s.contains(value); }
    public Codec<T> byNameCodec() { return Identifier.CODEC.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success(getValue(id)) : DataResult.error(() -> "Unknown " + key.identifier() + " entry: " + id), this::getKey); }
    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
