// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (plain host stand-in).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private final FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        defaultFluidState = stateDefinition.any();
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) { }
    public StateDefinition<Fluid, FluidState> getStateDefinition() { return stateDefinition; }
    public FluidState defaultFluidState() { return defaultFluidState; }

    public abstract Item getBucket();
    public boolean isSame(Fluid fluid) { return fluid == this; }
    public boolean isEmpty() { return false; }
    public abstract boolean isSource(FluidState state);
    public abstract int getAmount(FluidState state);
    /**
     * Defaults to the amount over nine here; Minecraft's Fluid leaves it abstract for each fluid.
     */
    public float getOwnHeight(FluidState state) { return getAmount(state) / 9.0F; }
    public abstract int getTickDelay(LevelReader level);
    protected abstract boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction);
    protected abstract float getExplosionResistance();
    protected abstract BlockState createLegacyBlock(FluidState state);
    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) { }
    protected void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects) { }
    protected void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) { }
}
