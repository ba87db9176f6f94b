// Stand-in for Minecraft's net.minecraft.world.level.block.TallGrassBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TallGrassBlock extends VegetationBlock implements BonemealableBlock {
    public TallGrassBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * This is always false and performBonemeal is empty, unlike Minecraft, where bone meal grows
     * this into its double-tall form.
     */
    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) { return false; }
    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) { return true; }
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {}
}
