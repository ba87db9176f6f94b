package com.elvolin.swift.block;

import com.elvolin.swift.registry.SwiftBlocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A short Swift grass. It grows on the Swift's soils as well as on dirt, and bonemeal turns it
 * into its tall form.
 */
public class SwiftGrassBlock extends TallGrassBlock {
    /** Read only when bonemeal is used, so the tall form may be registered later. */
    private final Supplier<Block> tall;

    public SwiftGrassBlock(Supplier<Block> tall, BlockBehaviour.Properties properties) {
        super(properties);
        this.tall = tall;
    }

    /**
     * The Swift's own soils, the ones the decorator plants on: the turfs, healthy sculk, verdigris
     * moss, blush sand and carapace shell.
     */
    public static boolean isSwiftSoil(BlockState state) {
        return state.getBlock() instanceof SwiftTurfBlock || state.is(SwiftBlocks.HEALTHY_SCULK)
                || state.is(SwiftBlocks.VERDIGRIS_MOSS_BLOCK) || state.is(SwiftBlocks.BLUSH_SAND)
                || state.is(SwiftBlocks.CARAPACE_SHELL);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return isSwiftSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // The tall form needs the block above free and must be able to stand here.
        return level.isEmptyBlock(pos.above()) && tall.get().defaultBlockState().canSurvive(level, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Both halves replace the short grass and the air above it.
        DoublePlantBlock.placeAt(level, tall.get().defaultBlockState(), pos, Block.UPDATE_CLIENTS);
    }
}
