// Stand-in for Minecraft's net.minecraft.world.level.block.HangingMossBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class HangingMossBlock extends Block {
    public static final BooleanProperty TIP = BlockStateProperties.TIP;

    /**
     * Tip stays as placed; Minecraft's version also resets it from the block below and checks
     * support.
     */
    public HangingMossBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(TIP, true)); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TIP); }
}
