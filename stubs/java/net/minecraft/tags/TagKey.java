// Stand-in for Minecraft's net.minecraft.tags.TagKey (one per registry and id).
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final Identifier location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) { this.registry = registry; this.location = location; }
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) { return (TagKey<T>) KEYS.computeIfAbsent(registry.identifier() + "|" + id, k -> new TagKey<>(registry, id)); }
    /**
     * The real TagKey has no list of every key created; this one lets TagLoader bind all keys made
     * so far.
     */
    public static java.util.Collection<TagKey<?>> all() { return java.util.List.copyOf(KEYS.values()); }
    public ResourceKey<? extends Registry<T>> registry() { return registry; }
    public Identifier location() { return location; }
    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
