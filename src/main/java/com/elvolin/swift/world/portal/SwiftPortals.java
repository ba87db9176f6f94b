package com.elvolin.swift.world.portal;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.block.SwiftPortalBlock;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.world.SwiftAdvancements;
import com.elvolin.swift.world.SwiftData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Builds and manages the two-way doorway between other dimensions and The Swift. */
public final class SwiftPortals {

    private SwiftPortals() {}

    /**
     * The destination a portal block at {@code entry} should send an entity to. Null if the
     * transition should be suppressed (no Swift available).
     */
    public static @Nullable TeleportTransition destination( ServerLevel current, Entity entity, BlockPos entry )
    {
        if( current.dimension() == SwiftIds.THE_SWIFT )
            return toOrigin( current, entity, entry );
        return toSwift( current, entity, entry );
    }

    /** Shared flourish for crossing a Swift portal: the vanilla portal sound, plus — for any
     * player who <em>enters</em> The Swift — the {@code tuned_in} advancement. */
    private static TeleportTransition.PostTeleportTransition arrival( boolean enteringSwift )
    {
        return TeleportTransition.PLAY_PORTAL_SOUND
                .then( entity -> {
                    if( enteringSwift && entity instanceof ServerPlayer sp )
                        SwiftAdvancements.award( sp, "tuned_in" );
                } );
    }

    public static @Nullable TeleportTransition toSwift( ServerLevel current, Entity entity, BlockPos entry )
    {
        ServerLevel swift = current.getServer().getLevel( SwiftIds.THE_SWIFT );
        if( swift == null )
            return null;

        if( entity instanceof ServerPlayer player )
        {
            // The return point records the dimension and entry block for the way back when no link
            // answers.
            player.setAttached( SwiftData.RETURN_POINT,
                    new ReturnPoint( current.dimension(), entry ) );
            // Fresh slate: no escape point survives into a new visit.
            player.removeAttached( SwiftData.RIFT_ORIGIN );
        }

        // Only X and Z of the entry matter here: link lookup compares horizontal distance only,
        // and the landing search takes just the column.
        BlockPos target = new BlockPos( entry.getX(), 0, entry.getZ() );
        // Any live link within 96 blocks horizontally is reused, so nearby entry portals share one
        // arrival gate instead of each building their own.
        PortalLink link = findLinkNear( swift, target, 96 );
        if( link == null )
        {
            BlockPos portalPos = buildArrivalPortal( swift, target );
            link = new PortalLink( portalPos, current.dimension(), entry );
            addLink( swift, link );
        }

        Vec3 landing = insidePortal( swift, link.swiftPos(), true );
        if( landing == null )
            landing = Vec3.atBottomCenterOf( link.swiftPos() );

        return new TeleportTransition( swift, landing, Vec3.ZERO,
                0f, 0f,
                Relative.union( Relative.DELTA, Relative.ROTATION ),
                arrival( true ) );
    }

    public static @Nullable TeleportTransition toOrigin( ServerLevel swift, Entity entity, BlockPos entry )
    {
        // The tight 8-block radius is meant to match only the gate the entity is standing in, not
        // a neighbouring one.
        PortalLink link = findLinkNear( swift, entry, 8 );
        ServerLevel targetLevel = null;
        BlockPos targetPos = null;
        if( link != null )
        {
            targetLevel = swift.getServer().getLevel( link.originLevel() );
            targetPos = link.originPos();
        }

        // Fallback order: the link's origin, then the player's recorded return point, then the
        // overworld spawn. Non-players skip the middle step.
        if( (targetLevel == null || targetPos == null) && entity instanceof ServerPlayer player )
        {
            ReturnPoint rp = player.getAttached( SwiftData.RETURN_POINT );
            if( rp != null )
            {
                targetLevel = swift.getServer().getLevel( rp.level() );
                targetPos = rp.pos();
            }
        }
        if( targetLevel == null || targetPos == null )
        {
            targetLevel = swift.getServer().overworld();
            targetPos = targetLevel.getRespawnData().pos();
        }

        // Leaving lands at the bottom of the origin portal column rather than the doorway's
        // middle.
        Vec3 landing = insidePortal( targetLevel, targetPos, false );
        if( landing == null )
            landing = safeSpotNear( targetLevel, targetPos );

        return new TeleportTransition( targetLevel, landing, Vec3.ZERO,
                0f, 0f,
                Relative.union( Relative.DELTA, Relative.ROTATION ),
                arrival( false ) );
    }

    /** Feet position just inside the portal block at {@code pos}; null if it is gone (broken mid-transit). */
    private static @Nullable Vec3 insidePortal( ServerLevel level, BlockPos pos, boolean middle )
    {
        level.getChunkAt( pos );
        BlockState state = level.getBlockState( pos );
        if( !state.is( SwiftBlocks.SWIFT_PORTAL ) )
            return null;

        // Walk down to the bottom of the portal column.
        BlockPos foot = pos;
        // Every walk is capped at 32 steps, so a very tall or wide portal cannot make the scan run
        // unbounded.
        for( int i = 0; i < 32 && level.getBlockState( foot.below() ).is( SwiftBlocks.SWIFT_PORTAL ); i++ )
            foot = foot.below();
        if( !middle )
            return Vec3.atBottomCenterOf( foot );

        // Exact middle of the whole doorway, wherever portal blocks still stand horizontally.
        Direction along = Direction.fromAxisAndDirection(
                state.getValue( SwiftPortalBlock.AXIS ), Direction.AxisDirection.POSITIVE );
        BlockPos lo = foot, hi = foot;
        for( int i = 0; i < 32 && level.getBlockState( lo.relative( along.getOpposite() ) ).is( SwiftBlocks.SWIFT_PORTAL ); i++ )
            lo = lo.relative( along.getOpposite() );
        for( int i = 0; i < 32 && level.getBlockState( hi.relative( along ) ).is( SwiftBlocks.SWIFT_PORTAL ); i++ )
            hi = hi.relative( along );
        // Midpoint of the two end columns. For a 4-wide doorway with blocks at x 0..3, lo is 0.5
        // and hi is 3.5, giving 2.0, the seam between the two middle blocks.
        return Vec3.atBottomCenterOf( lo ).add( Vec3.atBottomCenterOf( hi ) ).scale( 0.5 );
    }

    /** A standable spot near {@code pos}, scanning a little up and down. */
    public static Vec3 safeSpotNear( ServerLevel level, BlockPos pos )
    {
        level.getChunkAt( pos );
        // Checks only the four cardinal directions at distances 1 to 6, each with a height band of
        // -3..3, so at most 168 spots. The centre column itself is never tried, and it is returned
        // only when all of them fail.
        for( int r = 1; r <= 6; r++ )
        {
            for( Direction d : Direction.Plane.HORIZONTAL )
            {
                BlockPos p = pos.relative( d, r );
                for( int dy = -3; dy <= 3; dy++ )
                {
                    BlockPos q = p.above( dy );
                    if( isStandable( level, q ) )
                        return Vec3.atBottomCenterOf( q );
                }
            }
        }
        return Vec3.atBottomCenterOf( pos );
    }

    private static boolean isStandable( Level level, BlockPos feet )
    {
        BlockState below = level.getBlockState( feet.below() );
        BlockState at = level.getBlockState( feet );
        BlockState head = level.getBlockState( feet.above() );
        return below.isSolidRender()
                && !at.is( SwiftBlocks.SWIFT_PORTAL )
                && at.getCollisionShape( level, feet ).isEmpty()
                && head.getCollisionShape( level, feet.above() ).isEmpty()
                && at.getFluidState().isEmpty();
    }

    /** The closest registered Swift portal within {@code radius} of {@code pos}, or null. */
    public static @Nullable PortalLink findLinkNear( ServerLevel swift, BlockPos pos, int radius )
    {
        List<PortalLink> links = swift.getAttachedOrCreate( SwiftData.PORTAL_LINKS );
        PortalLink best = null;
        double bestDist = Double.MAX_VALUE;
        for( PortalLink l : links )
        {
            double dx = l.swiftPos().getX() - pos.getX();
            double dz = l.swiftPos().getZ() - pos.getZ();
            double d = dx * dx + dz * dz;
            if( d < radius * radius && d < bestDist )
            {
                // The chunk is loaded only for a candidate that would beat the current best. A
                // link whose portal block is gone is skipped but stays in the list.
                swift.getChunkAt( l.swiftPos() );
                if( swift.getBlockState( l.swiftPos() ).is( SwiftBlocks.SWIFT_PORTAL ) )
                {
                    best = l;
                    bestDist = d;
                }
            }
        }
        return best;
    }

    public static void addLink( ServerLevel swift, PortalLink link )
    {
        // The stored list is immutable (List.copyOf), so the new link goes onto a copy and the
        // whole attachment value is replaced.
        List<PortalLink> links = new ArrayList<>( swift.getAttachedOrCreate( SwiftData.PORTAL_LINKS ) );
        links.add( link );
        swift.setAttached( SwiftData.PORTAL_LINKS, List.copyOf( links ) );
    }

    /**
     * Builds the arrival portal for a first-time entry: a reinforced deepslate doorway of
     * Swift portal blocks on hewn ground, with a stone terrace before it.
     *
     * @return feet position of a real portal block
     */
    public static BlockPos buildArrivalPortal( ServerLevel swift, BlockPos target )
    {
        // Lands the player on standable ground near the target column.
        BlockPos best = SwiftLanding.find( swift, target.getX(), target.getZ(), false );
        BlockState frame = Blocks.REINFORCED_DEEPSLATE.defaultBlockState();
        BlockState stone = SwiftBlocks.SWIFTSTONE.defaultBlockState();
        BlockState soil = SwiftBlocks.HEALTHY_SCULK.defaultBlockState();
        BlockState moss = SwiftBlocks.VERDIGRIS_MOSS_BLOCK.defaultBlockState();
        BlockState grass = SwiftBlocks.SCULK_GRASS_BLOCK.defaultBlockState();

        // The doorway floor sits two blocks above the landing spot the search found.
        int baseY = best.getY() + 2;
        int bx = best.getX(), bz = best.getZ();
        final int W = 4, H = 6; // doorway size

        // Hew the ground around the doorway: clear the headroom over the whole site, then,
        // wherever the gate's ground is shaped, clear down to it and fill beneath it.
        for( int x = -7; x <= 8; x++ )
        for( int z = -9; z <= 6; z++ )
        {
            // Headroom is cleared over the whole 16 by 16 site, ten blocks high, whether or not
            // that cell's ground gets shaped.
            for( int y = 0; y <= 9; y++ )
                swift.setBlock( new BlockPos( bx + x, baseY + y, bz + z ), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL );

            int top = gateGround( x, z );
            if( top == Integer.MIN_VALUE )
                continue;
            boolean terrace = z < 0 && x >= -6 && x <= 7;

            // Clear down to the ground height, then fill downward until solid ground is met.
            for( int y = -1; y > top; y-- )
                swift.setBlock( new BlockPos( bx + x, baseY + y, bz + z ), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL );
            // The top block and everything down to -1 are always written. Below that, filling
            // stops at the first solid block, and it never goes deeper than -12.
            for( int y = top; y >= -12; y-- )
            {
                BlockPos p = new BlockPos( bx + x, baseY + y, bz + z );
                if( y < Math.min( top, -1 ) && swift.getBlockState( p ).isSolidRender() )
                    break;
                BlockState block;
                if( y == top )
                    block = terrace
                            ? terraceTop( x, z )
                            : (Math.floorMod( x * 7 + z * 3, 5 ) == 0 ? grass : moss);
                else if( y >= top - 2 && !terrace )
                    block = soil; // soil skin only on the untouched hillside, not the laid stone
                else
                    block = stone;
                swift.setBlock( p, block, Block.UPDATE_ALL );
            }
        }

        // Doorway frame in the shaped face: side posts, lintel and sill; only the inside glows.
        final int XL = 0; // doorway x: XL .. XL+W-1
        final int YB = 0; // frame y: YB .. YB+H
        List<BlockPos> opening = new ArrayList<>();
        int face = bz;
        // The frame spans x -1..4 and y 0..6. The opening inside is x 0..3 by y 1..5, 20 blocks,
        // resting on the doorway row whose ground gateGround puts at -1.
        for( int x = XL - 1; x <= XL + W; x++ )
        for( int y = YB; y <= YB + H; y++ )
        {
            BlockPos p = new BlockPos( bx + x, baseY + y, face );
            boolean edge = x == XL - 1 || x == XL + W || y == YB || y == YB + H;
            if( edge )
                swift.setBlock( p, frame, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_CLIENTS );
            else
                opening.add( p );
        }

        // The opening is collected x-outer, y-inner, so the first entry is the bottom-left block
        // and the last is the top-right.
        new PortalFrame( Direction.Axis.X, opening, opening.get( 0 ), opening.get( opening.size() - 1 ) ).ignite( swift );

        // Dormant echo golems set on the terraced ground before the gate (z < 0),
        // off to either side, all facing the same way.
        for( int[] g : new int[][]{ {-1, -3}, {4, -3}, {-3, -6}, {6, -6} } )
        {
            EchoGolem golem = SwiftEntities.ECHO_GOLEM.create( swift, EntitySpawnReason.STRUCTURE );
            if( golem != null )
            {
                // The golem goes one above the terrace step at its cell. For (-1, -3) the step is
                // -2, so it stands at baseY - 1.
                golem.snapTo( bx + g[0] + 0.5, baseY + gateGround( g[0], g[1] ) + 1,
                        bz + g[1] + 0.5, 180f, 0f );
                // A yaw of 180 faces negative Z, out across the terrace and away from the doorway.
                golem.setYHeadRot( 180f );
                golem.yBodyRot = 180f;
                golem.setDormant( true );
                swift.addFreshEntity( golem );
            }
        }

        // Feet position just inside the doorway.
        return new BlockPos( bx, baseY + 1, bz );
    }

    /**
     * The hewn ground around the arrival gate, as a height relative to the doorway floor —
     * or {@link Integer#MIN_VALUE} for ground left as found. A stepped stone terrace in front
     * of the gate (z &lt; 0), the doorway row itself, and a rounded mound behind it.
     */
    static int gateGround( int x, int z )
    {
        if( z < 0 )
        {
            // Steps down away from the gate: -1 for z -1..-2, -2 for z -3..-5 and -3 from z -6
            // outward, within x -6..7.
            return x >= -6 && x <= 7 ? (z >= -2 ? -1 : z >= -5 ? -2 : -3) : Integer.MIN_VALUE;
        }
        if( z == 0 && x >= -1 && x <= 4 )
        {
            return -1; // the doorway row
        }
        // The mound is an ellipse centred on the doorway (x 1.5), with radii 7.5 across and 6
        // deep. At x 1, z 1, d is about 0.11, so h is 6 and the ground is 5. Near the rim, at d
        // 0.9, h is 1 and the ground is 0.
        double dx = (x - 1.5) / 7.5;
        double dz = (z - 0.5) / 6.0;
        double d = Math.sqrt( dx * dx + dz * dz );
        if( d >= 1.0 )
            return Integer.MIN_VALUE;
        int h = (int) Math.round( 6 * Math.min( 1.0, (1.0 - d) * 1.8 ) );
        // Never lower than -1, so the mound meets the doorway floor without a dip.
        return Math.max( -1, h - 1 );
    }

    /** The arrival terrace's top, mostly clean stone with a little moss. */
    private static BlockState terraceTop( int x, int z )
    {
        // Edges follow the terrace's step lines (z -3 and -6), its front row (z -9) and its sides.
        boolean edge = x == -6 || x == 7 || z == -9 || z == -3 || z == -6;
        int roll = Math.floorMod( x * 31 + z * 17, 7 );
        if( edge )
            return roll < 2 ? SwiftBlocks.VERDIGRIS_MOSS_BLOCK.defaultBlockState()
                    : SwiftBlocks.COBBLED_SWIFTSTONE.defaultBlockState();
        return roll == 0 ? SwiftBlocks.MOSSY_COBBLED_SWIFTSTONE.defaultBlockState()
                : SwiftBlocks.POLISHED_SWIFTSTONE.defaultBlockState();
    }
}
