/*
 * Chooses where an arrival in The Swift stands. find walks square rings around (x, z), radius 0 to
 * 96 in steps of 8, and calls groundAt for each column. groundAt scans down to the first non-air
 * block and accepts it only as solid, fluid-free ground under two fluid-free, non-colliding
 * blocks. With preferMeadow, columns outside meadows serve only as a fallback.
 */
package com.elvolin.swift.world.portal;

import com.elvolin.swift.world.gen.SwiftBiome;
import com.elvolin.swift.world.gen.SwiftClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/** Where The Swift sends you. */
public final class SwiftLanding {

    /** The ground search never starts above this height. */
    private static final int ISLAND_FLOOR = 118;

    private SwiftLanding() {}

    /** The ground at {@code (x, z)}, or {@code null} if there is no spot to stand there. */
    public static @Nullable BlockPos groundAt(ServerLevel level, int x, int z) {
        // Loads the chunk first so the heightmap and block reads see its terrain.
        level.getChunkAt(new BlockPos(x, 0, z));
        int top = Math.min(level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), ISLAND_FLOOR);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);
        while (pos.getY() > level.getMinY() + 8 && level.getBlockState(pos).isAir()) pos.move(0, -1, 0);

        BlockState ground = level.getBlockState(pos);
        if (!ground.isSolidRender() || !ground.getFluidState().isEmpty()) return null;
        BlockPos feet = pos.above();
        BlockState at = level.getBlockState(feet);
        BlockState head = level.getBlockState(feet.above());
        if (!at.getFluidState().isEmpty() || !head.getFluidState().isEmpty()) return null;
        if (!at.getCollisionShape(level, feet).isEmpty() || !head.getCollisionShape(level, feet.above()).isEmpty()) return null;
        return feet.immutable();
    }

    /** A standing spot within 96 blocks, optionally preferring meadows. */
    public static BlockPos find(ServerLevel level, int x, int z, boolean preferMeadow) {
        SwiftClimate climate = SwiftClimate.active();
        BlockPos fallback = null;
        for (int r = 0; r <= 96; r += 8)
            for (int dx = -r; dx <= r; dx += 8)
                for (int dz = -r; dz <= r; dz += 8) {
                    // Keeps only the ring's border; for r = 8 that is 8 of the 9 grid points.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = x + dx;
                    int cz = z + dz;
                    if (preferMeadow && climate.surfaceBiome(cx, cz) != SwiftBiome.MEADOWS) {
                        // Holds the first non-meadow column that has ground; later ones are not
                        // checked once it is set.
                        if (fallback == null) fallback = groundAt(level, cx, cz);
                        continue;
                    }
                    BlockPos p = groundAt(level, cx, cz);
                    if (p != null) return p;
                }
        // If nothing was found, (x, 90, z) is returned without any ground check.
        return fallback != null ? fallback : new BlockPos(x, 90, z);
    }
}
