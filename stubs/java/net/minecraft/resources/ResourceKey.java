// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (one interned instance per registry and id).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/**
 * Keys are interned by registry and id in a static map that keeps every key for good, unlike
 * Minecraft's weak interner, which lets unused keys be collected.
 */
public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
    private final Identifier registryName, identifier;

    private ResourceKey(Identifier registryName, Identifier identifier) { this.registryName = registryName; this.identifier = identifier; }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registry, Identifier id) { return (ResourceKey<T>) KEYS.computeIfAbsent(registry + "|" + id, k -> new ResourceKey<>(registry, id)); }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) { return intern(registry.identifier, id); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) { return intern(ROOT, id); }
    public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return Identifier.CODEC.xmap(id -> create(registry, id), ResourceKey::identifier); }
    public Identifier identifier() { return identifier; }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + identifier + "]"; }
}
