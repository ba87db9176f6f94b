// Stand-in for Minecraft's net.minecraft.world.level.block.VegetationBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class VegetationBlock extends Block {
    private static final TagKey<Block> DIRT = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("dirt"));

    protected VegetationBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Accepts only the dirt tag; Minecraft's version also accepts farmland.
     */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(DIRT); }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { BlockPos below = pos.below(); return mayPlaceOn(level.getBlockState(below), level, below); }
}
