package com.elvolin.swift.block;

import com.elvolin.swift.world.EchoGolemBuilder;
import com.elvolin.swift.world.SoulPowers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block of bound soul. Using it grants the player's soul power (SoulPowers); set on an echo
 * totem it becomes an Echo Golem (EchoGolemBuilder).
 */
public class SoulBlock extends Block {
    public SoulBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The power is granted on the server; the client only swings the arm.
        if (player instanceof ServerPlayer serverPlayer) {
            SoulPowers.grant(serverPlayer, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only a newly placed block counts, not a state change of one already here.
        if (!oldState.is(state.getBlock())) {
            EchoGolemBuilder.tryBuild(level, pos);
        }
    }
}
