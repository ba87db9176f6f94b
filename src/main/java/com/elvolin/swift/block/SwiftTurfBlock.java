package com.elvolin.swift.block;

import com.elvolin.swift.compat.BonemealBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A sculk turf. Bonemeal spreads its own short and tall grasses over the neighbouring turf of the
 * same kind, the way grass blocks spread grass.
 */
public class SwiftTurfBlock extends BonemealBlock {
    /** How many placements one use of bonemeal tries. */
    private static final int TRIES = 128;

    /**
     * Suppliers, because the grasses are declared after the turfs in SwiftBlocks and are read
     * only when bonemeal is used.
     */
    private final Supplier<Block> shortGrass;
    private final Supplier<Block> tallGrass;

    public SwiftTurfBlock(Supplier<Block> shortGrass, Supplier<Block> tallGrass, BlockBehaviour.Properties properties) {
        super(properties);
        this.shortGrass = shortGrass;
        this.tallGrass = tallGrass;
    }

    @Override
    protected boolean canGrow(LevelReader level, BlockPos pos, BlockState state) {
        // Covered turf takes no bonemeal.
        return level.getBlockState(pos.above()).isAir();
    }

    @Override
    protected boolean growSucceeds(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    protected void grow(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockState grass = shortGrass.get().defaultBlockState();
        BlockState tall = tallGrass.get().defaultBlockState();
        BlockPos start = pos.above();
        attempt:
        for (int i = 0; i < TRIES; i++) {
            // A random walk away from the bonemealed block; later tries walk further, up to 7
            // steps. The walk gives up wherever it leaves this turf.
            BlockPos at = start;
            for (int step = 0; step < i / 16; step++) {
                at = at.offset(random.nextInt(3) - 1, (random.nextInt(3) - 1) * random.nextInt(3) / 2, random.nextInt(3) - 1);
                if (!level.getBlockState(at.below()).is(this)) continue attempt;
            }
            if (!level.getBlockState(at).isAir()) continue;
            // One plant in eight grows tall, when there is headroom for it.
            if (random.nextInt(8) == 0) {
                if (tall.canSurvive(level, at) && level.isEmptyBlock(at.above())) {
                    DoublePlantBlock.placeAt(level, tall, at, Block.UPDATE_ALL);
                }
            } else if (grass.canSurvive(level, at)) {
                level.setBlock(at, grass, Block.UPDATE_ALL);
            }
        }
    }
}
