// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain host stand-in).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) { super(dimension, dimensionType, true); }
}
