package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.world.IchorEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Ichor, still and flowing. Both fluids are in the fluid tag swift:ichor, which drives how
 * entities move in it (Compat.registerIchorBehavior) and what the mod's checks find.
 */
public final class SwiftFluids {
    /**
     * Registered when the class loads. Swift.onInitialize loads it before SwiftBlocks and
     * SwiftItems, so the ichor block and bucket are only reached later, from the methods below.
     */
    public static final FlowingFluid ICHOR = register("ichor", new Ichor.Source());
    public static final FlowingFluid FLOWING_ICHOR = register("flowing_ichor", new Ichor.Flowing());

    private SwiftFluids() {}

    private static FlowingFluid register(String name, FlowingFluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, SwiftIds.id(name), fluid);
    }

    /** Loads the class, which registers both fluids, then registers how entities move in ichor. */
    public static void init() {
        Compat.registerIchorBehavior();
    }

    /**
     * A slow, heavy liquid: it runs three blocks out on flat ground, never forms new sources and
     * burns the souls of what stands in it.
     */
    public abstract static class Ichor extends FlowingFluid {
        @Override
        public Fluid getFlowing() {
            return FLOWING_ICHOR;
        }

        @Override
        public Fluid getSource() {
            return ICHOR;
        }

        @Override
        public Item getBucket() {
            return SwiftItems.ICHOR_BUCKET;
        }

        @Override
        public boolean isSame(Fluid fluid) {
            return fluid == ICHOR || fluid == FLOWING_ICHOR;
        }

        @Override
        protected boolean canConvertToSource(ServerLevel level) {
            return false;
        }

        /** Ichor dissolves what it washes away; nothing drops. */
        @Override
        protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        }

        @Override
        protected int getSlopeFindDistance(LevelReader level) {
            return 3;
        }

        @Override
        protected int getDropOff(LevelReader level) {
            return 2;
        }

        @Override
        public int getTickDelay(LevelReader level) {
            return 10;
        }

        /** Only falling into it from above replaces ichor with another fluid. */
        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            return direction == Direction.DOWN && !isSame(fluid);
        }

        @Override
        protected float getExplosionResistance() {
            return 100.0F;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return SwiftBlocks.ICHOR.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
        }

        /** Every tick an entity spends inside ichor, source or flowing. */
        @Override
        protected void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects) {
            IchorEffects.onEntityInIchor(entity);
        }

        /** An occasional bubbling from still ichor, client side only. */
        @Override
        protected void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
            if (state.isSource() && random.nextInt(200) == 0) {
                level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, SwiftSounds.ICHOR_AMBIENT,
                        SoundSource.BLOCKS, 0.4F, 0.8F + random.nextFloat() * 0.4F, false);
            }
        }

        public static final class Source extends Ichor {
            @Override
            public boolean isSource(FluidState state) {
                return true;
            }

            @Override
            public int getAmount(FluidState state) {
                return 8;
            }
        }

        public static final class Flowing extends Ichor {
            @Override
            protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
                super.createFluidStateDefinition(builder);
                builder.add(LEVEL);
            }

            @Override
            public boolean isSource(FluidState state) {
                return false;
            }

            @Override
            public int getAmount(FluidState state) {
                return state.getValue(LEVEL);
            }
        }
    }
}
