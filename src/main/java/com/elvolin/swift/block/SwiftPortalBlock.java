package com.elvolin.swift.block;

import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.portal.SwiftPortals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.TeleportTransition;

import org.jspecify.annotations.Nullable;

/**
 * The glowing membrane of a lit Swift portal. Standing in it carries an entity to The Swift, or
 * out of it; where to is decided by SwiftPortals.
 */
public class SwiftPortalBlock extends Block implements Portal {
    /** The horizontal axis the doorway runs along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /** Ticks a survival player waits in the portal before crossing, as for a nether portal. */
    private static final int PLAYER_DELAY = 80;

    public SwiftPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /**
     * The state for one cell of an opening that runs along {@code axis}. Every cell of an opening
     * takes the same state, so the cell's place in the opening (its offset from minAlong and minY)
     * does not change it.
     */
    public static BlockState inOpening(Direction.Axis axis, BlockPos pos, int minAlong, int minY) {
        return SwiftBlocks.SWIFT_PORTAL.defaultBlockState().setValue(AXIS, axis);
    }

    /** Marks the entity as inside this portal; the game then counts down and asks for the destination. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {
        if (entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        // Creative players and every other entity cross at once.
        return entity instanceof Player player && !player.isCreative() ? PLAYER_DELAY : 0;
    }

    @Override
    public @Nullable TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        return SwiftPortals.destination(level, entity, pos);
    }

    /** A low hum and drifting motes, client side only. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.nextInt(100) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, SwiftSounds.PORTAL_AMBIENT,
                    SoundSource.BLOCKS, 0.5F, 0.8F + random.nextFloat() * 0.4F, false);
        }
        if (random.nextInt(3) == 0) {
            level.addParticle(SwiftParticles.MOTE, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(),
                    pos.getZ() + random.nextDouble(), 0.0, 0.02, 0.0);
        }
    }
}
