/*
 * Adapts the game's bonemeal interface to three abstract hooks. Each override forwards its level,
 * position, state and random to its hook and drops the BonemealSource, so every bonemeal source is
 * treated the same way. The game checks validity first, then rolls for success, and runs growth
 * only on the server.
 */
package com.elvolin.swift.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base for bonemealable blocks. Concrete blocks implement the three growth
 * hooks ({@link #canGrow} / {@link #growSucceeds} / {@link #grow}).
 */
public abstract class BonemealBlock extends Block implements BonemealableBlock {
    protected BonemealBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether the block can be bonemealed in this state. */
    protected abstract boolean canGrow(LevelReader level, BlockPos pos, BlockState state);

    /**
     * This is the chance roll; returning false uses up the bonemeal without any growth.
     */
    protected abstract boolean growSucceeds(Level level, RandomSource random, BlockPos pos, BlockState state);

    /**
     * This runs only with a ServerLevel, so it can change blocks without checking the side.
     */
    protected abstract void grow(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);

    @Override
    public boolean isValidBonemealTarget(final LevelReader level, final BlockPos pos, final BlockState state, final BonemealSource source) {
        // This is the gate for the whole bonemeal action; if it returns false, neither the roll
        // nor the growth runs.
        return this.canGrow(level, pos, state);
    }

    @Override
    public boolean isBonemealSuccess(final Level level, final RandomSource random, final BlockPos pos, final BlockState state, final BonemealSource source) {
        return this.growSucceeds(level, random, pos, state);
    }

    @Override
    public void performBonemeal(final ServerLevel level, final RandomSource random, final BlockPos pos, final BlockState state, final BonemealSource source) {
        this.grow(level, random, pos, state);
    }

}
