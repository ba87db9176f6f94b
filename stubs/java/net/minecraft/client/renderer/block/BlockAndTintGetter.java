// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockAndTintGetter (plain host stand-in).
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAndTintGetter {
    BlockState getBlockState(BlockPos pos);
}
