// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (plain host stand-in).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Unlike the game's interface, no clip or light lookups.
 */
public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);
    BlockEntity getBlockEntity(BlockPos pos);
}
