// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid (plain host stand-in: states, no flow simulation).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) { builder.add(FALLING); }

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) { return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling); }
    protected abstract boolean canConvertToSource(ServerLevel level);
    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);
    protected abstract int getSlopeFindDistance(LevelReader level);
    protected abstract int getDropOff(LevelReader level);

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
