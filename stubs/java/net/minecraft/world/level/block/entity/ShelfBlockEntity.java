// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ShelfBlockEntity (plain host stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ShelfBlockEntity extends BlockEntity {
    public ShelfBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.SHELF, pos, state); }
}
