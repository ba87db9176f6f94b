// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid (plain host stand-in: states and the fluid tick that flows them).
package net.minecraft.world.level.material;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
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

    // Host: the fluid tick. Flowing fluid first takes what its neighbours give it (falling under the same fluid, a source where two
    // sources meet and canConvertToSource allows, else the best side less getDropOff, drying up at nothing); then the fluid flows
    // down where it can, else sideways toward the nearest drop within getSlopeFindDistance (every open side when there is none).
    @Override
    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState state) {
        if (!state.isSource()) {
            FluidState next = getNewLiquid(level, pos);
            if (next != state) {
                level.setBlock(pos, next.createLegacyBlock(), Block.UPDATE_ALL);
                if (next.isEmpty()) return;
                state = next;
            }
        }
        BlockPos below = pos.below();
        if (open(level, below)) {
            if (canSpreadTo(level, below, Direction.DOWN)) flowInto(level, below, getFlowing(8, true));
            return;
        }
        int amount = state.getAmount() - getDropOff(level);
        if (amount <= 0) return;
        int best = Integer.MAX_VALUE;
        List<Direction> sides = new ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!open(level, pos.relative(d))) continue;
            int distance = distanceToDrop(level, pos, pos.relative(d));
            if (distance < best) { best = distance; sides.clear(); }
            if (distance == best) sides.add(d);
        }
        for (Direction d : sides) if (canSpreadTo(level, pos.relative(d), d)) flowInto(level, pos.relative(d), getFlowing(amount, false));
    }

    private FluidState getNewLiquid(ServerLevel level, BlockPos pos) {
        int best = 0, sources = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            FluidState side = level.getFluidState(pos.relative(d));
            if (!isSame(side.getType())) continue;
            if (side.isSource()) sources++;
            best = Math.max(best, side.getAmount());
        }
        if (sources >= 2 && canConvertToSource(level)) {
            BlockState below = level.getBlockState(pos.below());
            if (below.blocksMotion() || isSame(below.getFluidState().getType()) && below.getFluidState().isSource()) return getSource(false);
        }
        if (isSame(level.getFluidState(pos.above()).getType())) return getFlowing(8, true);
        int amount = best - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    // A place the fluid can run through: a replaceable block that is not already a source of this fluid.
    private boolean open(LevelReader level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.canBeReplaced() && !(isSame(state.getFluidState().getType()) && state.getFluidState().isSource());
    }

    // Steps from the side at start (0 there) to the nearest open place with an open place under it, searched over open places.
    private int distanceToDrop(LevelReader level, BlockPos from, BlockPos start) {
        Set<BlockPos> seen = new HashSet<>(List.of(from, start));
        List<BlockPos> ring = List.of(start);
        for (int distance = 0; distance < getSlopeFindDistance(level) && !ring.isEmpty(); distance++) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos p : ring) {
                if (open(level, p.below())) return distance;
                for (Direction d : Direction.Plane.HORIZONTAL) if (open(level, p.relative(d)) && seen.add(p.relative(d))) next.add(p.relative(d));
            }
            ring = next;
        }
        return Integer.MAX_VALUE;
    }

    // The fluid there must allow this one in (canBeReplacedWith); an empty place must be a replaceable block.
    private boolean canSpreadTo(ServerLevel level, BlockPos pos, Direction direction) {
        BlockState state = level.getBlockState(pos);
        FluidState there = state.getFluidState();
        return (state.canBeReplaced() || !there.isEmpty()) && there.getType().canBeReplacedWith(there, level, pos, this, direction);
    }

    private void flowInto(ServerLevel level, BlockPos pos, FluidState state) {
        BlockState old = level.getBlockState(pos);
        if (!old.isAir() && old.getFluidState().isEmpty()) beforeDestroyingBlock(level, pos, old);
        level.setBlock(pos, state.createLegacyBlock(), Block.UPDATE_ALL);
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
