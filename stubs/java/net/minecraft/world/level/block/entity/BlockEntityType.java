// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType (plain host stand-in).
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, offers no create or isValid, so factory and validBlocks are never read.
 */
public class BlockEntityType<T extends BlockEntity> implements FabricBlockEntityType<T> {
    public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = new HashSet<>(validBlocks); }

    @Override public void addValidBlock(Block block) { validBlocks.add(block); }
}
