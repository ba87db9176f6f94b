// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos (chunk coordinates, real maths).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    private final int x, z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos p) { this(p.getX() >> 4, p.getZ() >> 4); }

    public int x() { return x; }
    public int z() { return z; }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }
    /**
     * Here 31 * x + z, not the game's mixed hash of x and z.
     */
    @Override public int hashCode() { return 31 * x + z; }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
