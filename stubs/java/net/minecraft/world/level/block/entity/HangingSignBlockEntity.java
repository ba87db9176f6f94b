// Stand-in for Minecraft's net.minecraft.world.level.block.entity.HangingSignBlockEntity (plain host stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HangingSignBlockEntity extends SignBlockEntity {
    public HangingSignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.HANGING_SIGN, pos, state); }
}
