package com.elvolin.swift.block;

import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The chimebell: a flower of FlowerBlock's shape that also grows on the Swift's soils and rings when
 * something brushes through it.
 */
public class ChimebellBlock extends FlowerBlock {
    public ChimebellBlock(Holder<MobEffect> effect, float seconds, BlockBehaviour.Properties properties) {
        super(effect, seconds, properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return SwiftGrassBlock.isSwiftSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {
        // Only a moving entity rings it, and then about once a second, so standing still is silent.
        if (!level.isClientSide() && entity.getDeltaMovement().horizontalDistance() > 0.01
                && level.getRandom().nextInt(20) == 0) {
            level.playSound(null, pos, SwiftSounds.CHIMEBELL_CHIME, SoundSource.BLOCKS, 0.6F,
                    0.9F + level.getRandom().nextFloat() * 0.3F);
        }
    }
}
