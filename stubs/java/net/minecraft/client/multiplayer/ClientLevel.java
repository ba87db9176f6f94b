// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain host stand-in).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private Level server;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) { super(dimension, dimensionType, true); }
    // Host: the client start's view of the one world, mirroring a server level's blocks and attributes.
    public ClientLevel(Level server) { this(server.dimension(), server.dimensionType()); this.server = server; }

    @Override public BlockState getBlockState(BlockPos pos) { return server == null ? super.getBlockState(pos) : server.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return server == null ? super.getFluidState(pos) : server.getFluidState(pos); }
    @Override public EnvironmentAttributeSystem environmentAttributes() { return server == null ? super.environmentAttributes() : server.environmentAttributes(); }
}
