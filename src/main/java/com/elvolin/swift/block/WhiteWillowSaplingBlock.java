package com.elvolin.swift.block;

import com.elvolin.swift.world.gen.WhiteWillowTree;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The white willow sapling. It ages and takes bonemeal like any sapling, but the tree it grows is
 * WhiteWillowTree's, not a configured feature.
 */
public class WhiteWillowSaplingBlock extends SaplingBlock {
    public WhiteWillowSaplingBlock(BlockBehaviour.Properties properties) {
        // The grower is never asked: advanceTree below grows the tree itself.
        super(TreeGrower.OAK, properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return SwiftGrassBlock.isSwiftSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // The first step only ages the sapling; the second grows the tree, if there is room.
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.cycle(STAGE), 4);
            return;
        }
        WhiteWillowTree.grow(level, pos, random, false);
    }
}
