// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (the registries a level or server can see).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> builtIn = BuiltInRegistries.lookup(key);
        // Unknown keys get a fresh empty registry; Minecraft throws instead.
        return (Registry<E>) (builtIn != null ? builtIn : registries.computeIfAbsent(key, k -> new Registry((ResourceKey) k)));
    }
}
