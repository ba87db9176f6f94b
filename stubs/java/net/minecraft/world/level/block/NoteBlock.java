// Stand-in for Minecraft's net.minecraft.world.level.block.NoteBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class NoteBlock extends Block {
    public static final IntegerProperty NOTE = BlockStateProperties.NOTE;

    public NoteBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Only the note is a state here; Minecraft's note block also has instrument and powered, so it
     * neither picks an instrument nor plays on redstone.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(NOTE); }

    // The host's one place where a note is played (use, attack); the mod's mixin hooks here.
    private void playNote(Entity entity, BlockState state, Level level, BlockPos pos) {
        if (level.getBlockState(pos.above()).isAir()) level.blockEvent(pos, this, 0, 0);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        state = state.setValue(NOTE, (state.getValue(NOTE) + 1) % 25);
        level.setBlock(pos, state, UPDATE_ALL);
        playNote(player, state, level, pos);
        return InteractionResult.SUCCESS;
    }

    @Override protected void attack(BlockState state, Level level, BlockPos pos, Player player) { playNote(player, state, level, pos); }
}
