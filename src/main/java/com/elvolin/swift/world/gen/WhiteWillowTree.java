package com.elvolin.swift.world.gen;

import com.elvolin.swift.registry.SwiftBlocks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grows a White Willow: a trunk of width 1, 2 or 3 that narrows with height,
 * wood blocks around its base, a crown built from overlapping boxes of leaves,
 * and weeping strands hanging below the crown. Worldgen growth makes big trees
 * more often and places blocks without block updates.
 */
public final class WhiteWillowTree {
    private WhiteWillowTree() {
    }

    private static boolean replaceable(LevelAccessor level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.isAir() || s.canBeReplaced() || s.is(SwiftBlocks.WHITE_WILLOW_LEAVES)
                || s.is(SwiftBlocks.WEEPING_WHITE_WILLOW);
    }

    private static boolean isWood(BlockState s) {
        return s.is(SwiftBlocks.WHITE_WILLOW_LOG) || s.is(SwiftBlocks.WHITE_WILLOW_WOOD);
    }

    private static boolean grounded(LevelAccessor level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    // offset range of a trunk footprint of width w: width 3 is centred,
    // widths 1 and 2 extend towards +x/+z
    private static int lo(int w) {
        return w == 3 ? -1 : 0;
    }

    private static int hi(int w) {
        return w == 3 ? 1 : w - 1;
    }

    private static boolean roomForBase(LevelAccessor level, BlockPos pos, int w) {
        for (int dx = lo(w); dx <= hi(w); dx++)
            for (int dz = lo(w); dz <= hi(w); dz++) {
                BlockPos p = pos.offset(dx, 0, dz);
                if (dx == 0 && dz == 0) continue; // the tree's own origin
                if (!replaceable(level, p) || !grounded(level, p)) return false;
            }
        return true;
    }

    private static int width(int base, int y, int height) {
        // With height 12 and base 3, the width is 3 for y 0 to 3, 2 for y 4 to 6, then 1.
        if (base == 3) return y < Math.round(height * 0.30) ? 3 : y < Math.round(height * 0.55) ? 2 : 1;
        if (base == 2) return y < Math.round(height * 0.35) ? 2 : 1;
        return 1;
    }

    public static boolean grow(LevelAccessor level, BlockPos pos, RandomSource random, boolean worldgen) {
        // roomForBase runs only when the roll passes. Without room for width 3 the tree falls back
        // to width 2, then 1, and also gets the shorter height.
        boolean big = random.nextFloat() < (worldgen ? 0.6F : 0.25F) && roomForBase(level, pos, 3);
        int base = big ? 3 : roomForBase(level, pos, 2) ? 2 : 1;
        // Big trees are 11 to 14 tall, others 8 to 10.
        int height = big ? 11 + random.nextInt(4) : 8 + random.nextInt(3);
        // UPDATE_CLIENTS sends the change to clients without neighbour updates; UPDATE_ALL also
        // notifies neighbours.
        int flags = worldgen ? Block.UPDATE_CLIENTS : Block.UPDATE_ALL;

        // the trunk's footprint must be free up to two blocks above its top
        for (int y = 0; y <= height + 1; y++) {
            int w = width(base, y, height);
            for (int dx = lo(w); dx <= hi(w); dx++)
                for (int dz = lo(w); dz <= hi(w); dz++) {
                    if (replaceable(level, pos.offset(dx, y, dz))) continue;
                    // The origin may hold anything; the first log overwrites it.
                    if (y == 0 && dx == 0 && dz == 0) continue; // the origin itself
                    return false;
                }
        }

        List<BlockPos> logs = new ArrayList<>();
        BlockState log = SwiftBlocks.WHITE_WILLOW_LOG.defaultBlockState();
        BlockState wood = SwiftBlocks.WHITE_WILLOW_WOOD.defaultBlockState();
        for (int y = 0; y < height; y++) {
            int w = width(base, y, height);
            for (int dx = lo(w); dx <= hi(w); dx++)
                for (int dz = lo(w); dz <= hi(w); dz++) {
                    BlockPos p = pos.offset(dx, y, dz);
                    level.setBlock(p, log, flags);
                    logs.add(p);
                }
        }

        // wood around the base: the ground layer needs sturdy ground below,
        // the layer above only goes on top of wood
        List<int[]> sides = new ArrayList<>();
        // This is the ring just outside the footprint, with its corners left out. Base 3 gives 12
        // spots at offsets ±2; base 1 gives 4.
        for (int k = lo(base); k <= hi(base); k++) {
            sides.add(new int[]{lo(base) - 1, k});
            sides.add(new int[]{hi(base) + 1, k});
            sides.add(new int[]{k, lo(base) - 1});
            sides.add(new int[]{k, hi(base) + 1});
        }
        for (int[] s : sides) {
            // For each side, y = 0 runs before y = 1, so the upper block can sit on wood placed a
            // moment earlier.
            for (int y = 0; y < 2; y++) {
                if (random.nextFloat() >= (y == 0 ? 0.50F : 0.20F)) continue;
                BlockPos p = pos.offset(s[0], y, s[1]);
                if (replaceable(level, p)
                        && (y == 0 ? grounded(level, p) : isWood(level.getBlockState(p.below())))) {
                    level.setBlock(p, wood, flags);
                    logs.add(p);
                }
            }
        }

        // the crown: a wide hull around the trunk's top, a smaller offset cap
        // above it, and for big trees a lobe pushed to one side
        int top = pos.getY() + height;
        int tx = pos.getX(), tz = pos.getZ();
        // Dedupes positions where boxes overlap; iteration keeps insertion order.
        Set<BlockPos> crown = new LinkedHashSet<>();
        int rx = (big ? 4 : 3) + random.nextInt(2), rz = (big ? 4 : 3) + random.nextInt(2);
        box(crown, tx, top - 1, tz, rx, rz, 3); // the hull
        box(crown, tx + random.nextInt(3) - 1, top + 2, tz + random.nextInt(3) - 1,
                rx - 1 - random.nextInt(2), rz - 1 - random.nextInt(2), 1); // the cap
        if (big) { // the side lobe
            double a = random.nextDouble() * Math.PI * 2;
            box(crown, tx + (int) Math.round(Math.cos(a) * 3), top - 2,
                    tz + (int) Math.round(Math.sin(a) * 3), 2 + random.nextInt(2), 2 + random.nextInt(2), 2);
        }

        BlockState leaves = SwiftBlocks.WHITE_WILLOW_LEAVES.defaultBlockState();
        // lowest placed leaf per column; strands hang from below it
        Map<Long, Integer> undersides = new TreeMap<>();
        for (BlockPos p : crown) {
            // Leaves never replace wood; existing leaves and strands are overwritten.
            if (!replaceable(level, p) || isWood(level.getBlockState(p))) continue;
            level.setBlock(p, leafAt(leaves, p, logs), flags);
            // Packing with y = 0 keys by column alone, so the value ends as that column's lowest
            // leaf y.
            undersides.merge(BlockPos.asLong(p.getX(), 0, p.getZ()), p.getY(), Math::min);
        }
        for (Map.Entry<Long, Integer> e : undersides.entrySet()) {
            int x = BlockPos.getX(e.getKey()), z = BlockPos.getZ(e.getKey());
            BlockPos under = new BlockPos(x, e.getValue() - 1, z);
            if (!level.getBlockState(under).isAir()) continue;
            boolean rim = !undersides.containsKey(BlockPos.asLong(x + 1, 0, z))
                    || !undersides.containsKey(BlockPos.asLong(x - 1, 0, z))
                    || !undersides.containsKey(BlockPos.asLong(x, 0, z + 1))
                    || !undersides.containsKey(BlockPos.asLong(x, 0, z - 1));
            // edge columns get strands more often and longer ones than inner columns
            if (random.nextFloat() >= (rim ? 0.85F : 0.22F)) continue;
            // Rim strands are 5 to 9 long on big trees and 4 to 7 otherwise; inner ones are 1 to
            // 3.
            int len = rim ? (big ? 5 + random.nextInt(5) : 4 + random.nextInt(4))
                    : 1 + random.nextInt(3);
            strand(level, under, len, flags);
        }
        return true;
    }

    /** Adds a box of crown positions with its four corner columns left out. */
    private static void box(Set<BlockPos> crown, int cx, int y0, int cz, int rx, int rz, int thick) {
        for (int dx = -rx; dx <= rx; dx++)
            for (int dz = -rz; dz <= rz; dz++) {
                // rx = rz = 4 gives a 9 × 9 square minus its four corners: 77 columns.
                if (Math.abs(dx) == rx && Math.abs(dz) == rz) continue;
                for (int y = 0; y < thick; y++) crown.add(new BlockPos(cx + dx, y0 + y, cz + dz));
            }
    }

    /** Leaf state by Manhattan distance to the nearest log; leaves 6 or more
     *  away are made persistent. */
    private static BlockState leafAt(BlockState leaves, BlockPos p, List<BlockPos> logs) {
        // Starts at 7, so a leaf with no log within 6 ends up persistent; Math.max keeps DISTANCE
        // at its minimum of 1. Each leaf scans every log.
        int best = 7;
        for (BlockPos l : logs) best = Math.min(best, p.distManhattan(l));
        return best >= 6 ? leaves.setValue(LeavesBlock.PERSISTENT, true)
                : leaves.setValue(LeavesBlock.DISTANCE, Math.max(1, best));
    }

    /** Hangs a weeping strand down from `top`: `length` blocks when there is room
     *  for two more below, otherwise two short of the air available; the last
     *  block is the tip. */
    public static void strand(LevelAccessor level, BlockPos top, int length, int flags) {
        BlockState strand = SwiftBlocks.WEEPING_WHITE_WILLOW.defaultBlockState();
        int air = 0;
        while (air < length + 2 && level.getBlockState(top.below(air)).isAir()) air++;
        // With length 5, seven air blocks (counting top) give 5, four give 2, and two or fewer
        // give none.
        int placed = air >= length + 2 ? length : Math.max(0, air - 2);
        for (int i = 0; i < placed; i++)
            level.setBlock(top.below(i), strand.setValue(HangingMossBlock.TIP, i == placed - 1), flags);
    }
}
