// Stand-in for Minecraft's net.minecraft.world.level.block.MultifaceBlock (plain host stand-in).
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MultifaceBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Map.of(Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN,
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST, Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST));

    public MultifaceBlock(BlockBehaviour.Properties properties) { super(properties); }

    public static BooleanProperty getFaceProperty(Direction direction) { return FACES.get(direction); }
    /**
     * Adds the six face flags but not waterlogged, which Minecraft's multiface blocks also define.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { FACES.values().forEach(builder::add); }
}
