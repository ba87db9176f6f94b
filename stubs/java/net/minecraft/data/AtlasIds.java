// Stand-in for Minecraft's net.minecraft.data.AtlasIds (texture atlas ids).
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
    private AtlasIds() {}
}
