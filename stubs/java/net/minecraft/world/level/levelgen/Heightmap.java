// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (per-chunk column heights, kept up to date).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> isOpaque;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk; this.isOpaque = type.isOpaque();
        java.util.Arrays.fill(data, chunk.getMinY());
    }

    /**
     * Coordinates are masked with & 15 here, so world x and z work; the game's Heightmap expects
     * chunk-local 0..15 values and does not mask them.
     */
    public int getFirstAvailable(int x, int z) { return data[(x & 15) + (z & 15) * 16]; }
    public void setHeight(int x, int z, int h) { data[(x & 15) + (z & 15) * 16] = h; }

    public boolean update(int x, int y, int z, BlockState state) {
        int h = getFirstAvailable(x, z);
        if (y <= h - 2) return false;
        if (isOpaque.test(state)) {
            if (y >= h) { setHeight(x, z, y + 1); return true; }
        } else if (h - 1 == y) {
            int yy = y - 1;
            while (yy >= chunk.getMinY() && !isOpaque.test(chunk.getBlockState(x, yy, z))) yy--;
            setHeight(x, z, yy + 1);
            return true;
        }
        return false;
    }

    private static boolean blocks(BlockState s) { return s.blocksMotion() || !s.getFluidState().isEmpty(); }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(Heightmap::blocks),
        MOTION_BLOCKING_NO_LEAVES(s -> blocks(s) && !(s.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
