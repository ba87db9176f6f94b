package com.elvolin.swift.world.portal;

import com.elvolin.swift.block.SwiftPortalBlock;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftTags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A detected portal shape: a flood fill of open cells whose border is mostly portal frame blocks.
 * The frame blocks themselves are never part of {@link #interior()}.
 */
public record PortalFrame(Direction.Axis axis, List<BlockPos> interior, BlockPos min, BlockPos max) {

    /** Largest interior the flood fill accepts. */
    private static final int MAX_CELLS = 700;
    /** Largest extent of the interior along either axis. */
    private static final int MAX_SPAN = 26;

    /**
     * Integer division truncates toward zero, so a negative odd sum rounds up, not down. For
     * example, min X -3 and max X -2 give -2.
     */
    public BlockPos center() {
        return new BlockPos((min.getX() + max.getX()) / 2,
                (min.getY() + max.getY()) / 2,
                (min.getZ() + max.getZ()) / 2);
    }

    /** Every interior cell is already a portal block. */
    public boolean isActive(Level level) {
        // This is true for an empty interior, but floodFill never returns fewer than six cells.
        return interior.stream().allMatch(p -> level.getBlockState(p).is(SwiftBlocks.SWIFT_PORTAL));
    }

    /** Fill the interior with {@code swift_portal} cells. */
    public void ignite(Level level) {
        // The opening's lowest coordinate along the axis and its bottom Y go with every cell, so
        // each cell is placed relative to the same corner.
        int minAlong = axis == Direction.Axis.X ? min.getX() : min.getZ();
        // Sends the change to clients and skips neighbour shape updates.
        for (BlockPos p : interior)
            level.setBlock(p, SwiftPortalBlock.inOpening(axis, p, minAlong, min.getY()), Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_CLIENTS);
    }

    /** Cells the flood fill may enter: air, sculk veins, light blocks, portal blocks and replaceable non-source blocks. */
    private static boolean fillable(BlockState state) {
        // Portal blocks count as open so a lit frame is still detected. Flowing fluid is enterable
        // but a source block is not. && binds tighter than ||.
        return state.isAir()
                || state.is(Blocks.SCULK_VEIN)
                || state.is(Blocks.LIGHT)
                || state.is(SwiftBlocks.SWIFT_PORTAL)
                || state.canBeReplaced() && !state.getFluidState().isSource();
    }

    /** Try the in-plane neighbours of {@code framePos}, for both horizontal axes, for an enclosed opening. */
    public static @Nullable PortalFrame detectAround(Level level, BlockPos framePos) {
        // X is tried before Z, and the first accepted fill wins, so later directions and axes are
        // never checked.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            Direction along = Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE);
            for (Direction d : new Direction[]{Direction.UP, Direction.DOWN, along, along.getOpposite()}) {
                BlockPos start = framePos.relative(d);
                if (!fillable(level.getBlockState(start))) continue;
                PortalFrame frame = floodFill(level, start, axis);
                if (frame != null) return frame;
            }
        }
        return null;
    }

    /**
     * Breadth-first fill confined to the vertical plane of axis. A leak into open space ends at
     * the cell or span cap and returns null.
     */
    private static @Nullable PortalFrame floodFill(Level level, BlockPos start, Direction.Axis axis) {
        Direction along = Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE);
        Direction[] dirs = {Direction.UP, Direction.DOWN, along, along.getOpposite()};

        Set<BlockPos> seen = new HashSet<>();
        List<BlockPos> cells = new ArrayList<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        seen.add(start);

        // Edges count cell faces, not blocks. A frame block touching two cells counts twice. A 2x3
        // opening has 10 border faces, so it needs at least 6 on frame blocks.
        int frameEdges = 0, otherEdges = 0;
        int minA = Integer.MAX_VALUE, maxA = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;

        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            cells.add(p);
            // Up to 700 cells are accepted; the 701st rejects the fill.
            if (cells.size() > MAX_CELLS) return null;

            int a = axis == Direction.Axis.X ? p.getX() : p.getZ();
            minA = Math.min(minA, a);
            maxA = Math.max(maxA, a);
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
            // A difference of 26 is allowed, so the opening can reach 27 cells along either axis.
            if (maxA - minA > MAX_SPAN || maxY - minY > MAX_SPAN) return null;

            for (Direction d : dirs) {
                BlockPos n = p.relative(d);
                // Only open cells go into seen. Border blocks are re-read and re-counted from
                // every cell beside them.
                if (seen.contains(n)) continue;
                BlockState s = level.getBlockState(n);
                if (fillable(s)) {
                    seen.add(n);
                    queue.add(n);
                } else if (s.is(SwiftTags.PORTAL_FRAME)) {
                    frameEdges++;
                } else {
                    otherEdges++;
                }
            }
        }

        // At least six cells, three tall and two wide.
        if (cells.size() < 6 || (maxY - minY) < 2 || (maxA - minA) < 1) return null;
        // At least 60% of the border must be frame blocks.
        if (frameEdges < (frameEdges + otherEdges) * 0.6) return null;

        // Every cell shares start's plane coordinate, because dirs never leave the plane. min and
        // max are bounding-box corners and need not be cells.
        BlockPos min = axis == Direction.Axis.X
                ? new BlockPos(minA, minY, start.getZ())
                : new BlockPos(start.getX(), minY, minA);
        BlockPos max = axis == Direction.Axis.X
                ? new BlockPos(maxA, maxY, start.getZ())
                : new BlockPos(start.getX(), maxY, maxA);
        return new PortalFrame(axis, cells, min, max);
    }

    /** Every portal frame within a cube around {@code origin}, deduplicated by interior cells. */
    public static List<PortalFrame> findNear(Level level, BlockPos origin, int radius) {
        // Scans a cube of side 2*radius+1. Radius 12 reads 25^3 = 15625 block states.
        List<PortalFrame> found = new ArrayList<>();
        Set<BlockPos> covered = new HashSet<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dy = -radius; dy <= radius; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    m.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(m).is(SwiftTags.PORTAL_FRAME)) continue;
                    BlockPos frameBlock = m.immutable();
                    // Skips frame blocks on or beside a cell of an opening already found, so each
                    // opening is not re-filled from every block of its frame.
                    if (covered.stream().anyMatch(c -> c.distManhattan(frameBlock) < 2)) continue;
                    PortalFrame f = detectAround(level, frameBlock);
                    if (f == null) continue;
                    // Fills of one enclosed region give the same cells, so containing another
                    // frame's start cell marks a duplicate.
                    if (found.stream().anyMatch(o -> o.interior.contains(f.interior.get(0)))) continue;
                    found.add(f);
                    covered.addAll(f.interior);
                }
        return found;
    }
}
