// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (plain host stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;

    /**
     * Makes no state check and no immutable pos copy, unlike Minecraft.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.worldPosition = pos; this.blockState = state; }

    public void setBlockState(BlockState state) { blockState = state; }
}
