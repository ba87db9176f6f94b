// Stand-in for Minecraft's net.minecraft.core.UUIDUtil (plain host stand-in): the UUID codec, here over the UUID's string form.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    private UUIDUtil() { }
}
