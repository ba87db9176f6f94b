// Stand-in for Minecraft's net.minecraft.resources.RegistryOps (JSON ops that can look up registries while decoding).
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

/**
 * Create ignores its delegate and always gives plain JSON ops, unlike Minecraft, which wraps the
 * ops it is given.
 */
public class RegistryOps extends JsonOps {
    private final RegistryAccess access;

    private RegistryOps(RegistryAccess access) { this.access = access; }
    public static RegistryOps create(JsonOps delegate, RegistryAccess access) { return new RegistryOps(access); }
    public <E> HolderGetter<E> getter(ResourceKey<? extends Registry<? extends E>> key) { return access.lookupOrThrow(key); }

    public static <E, O> RecordCodecBuilder<O, HolderGetter<E>> retrieveGetter(ResourceKey<? extends Registry<? extends E>> key) {
        return RecordCodecBuilder.of(o -> null, MapCodec.of((v, ops, obj) -> DataResult.success(obj),
                (ops, obj) -> ops instanceof RegistryOps r ? DataResult.success(r.<E>getter(key)) : DataResult.error(() -> "Not a registry ops: " + key)));
    }
}
