// Stand-in for Minecraft's net.minecraft.core.BlockPos (integer block position, with a mutable form).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

public class BlockPos implements Comparable<BlockPos> {
    /**
     * Encodes as a list of ints, while Minecraft's codec uses an int stream, which NBT stores as
     * an int array rather than a list.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Expected 3 ints, got " + l),
            p -> List.of(p.getX(), p.getY(), p.getZ()));
    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? immutable() : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
    public BlockPos immutable() { return this; }
    public MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }
    public double distSqr(BlockPos o) { double dx = getX() - o.getX(), dy = getY() - o.getY(), dz = getZ() - o.getZ(); return dx * dx + dy * dy + dz * dz; }
    public double distToCenterSqr(Vec3 v) { double dx = getX() + 0.5 - v.x, dy = getY() + 0.5 - v.y, dz = getZ() + 0.5 - v.z; return dx * dx + dy * dy + dz * dz; }
    public int distManhattan(BlockPos o) { return Math.abs(getX() - o.getX()) + Math.abs(getY() - o.getY()) + Math.abs(getZ() - o.getZ()); }
    public boolean closerToCenterThan(Vec3 v, double d) { return distToCenterSqr(v) < d * d; }
    public boolean closerThan(BlockPos o, double d) { return distSqr(o) < d * d; }
    public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    public static int getX(long p) { return (int) (p >> 38); }
    public static int getZ(long p) { return (int) (p << 26 >> 38); }
    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }
    /**
     * Builds every position up front as a separate immutable BlockPos, while Minecraft's version
     * yields them lazily through one reused mutable position, so code there must copy any position
     * it keeps.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        for (int px = Math.min(a.getX(), b.getX()); px <= Math.max(a.getX(), b.getX()); px++)
            for (int py = Math.min(a.getY(), b.getY()); py <= Math.max(a.getY(), b.getY()); py++)
                for (int pz = Math.min(a.getZ(), b.getZ()); pz <= Math.max(a.getZ(), b.getZ()); pz++) out.add(new BlockPos(px, py, pz));
        return out;
    }
    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.getX() == getX() && p.getY() == getY() && p.getZ() == getZ(); }
    @Override public int hashCode() { return (getY() + getZ() * 31) * 31 + getX(); }
    @Override public int compareTo(BlockPos o) { return getY() != o.getY() ? Integer.compare(getY(), o.getY()) : getZ() != o.getZ() ? Integer.compare(getZ(), o.getZ()) : Integer.compare(getX(), o.getX()); }
    @Override public String toString() { return "BlockPos{x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos set(int nx, int ny, int nz) { x = nx; y = ny; z = nz; return this; }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
        public MutableBlockPos move(Direction d) { return move(d, 1); }
        public MutableBlockPos move(Direction d, int n) { return move(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
        @Override public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
        @Override public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
