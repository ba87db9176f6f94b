// Stand-in for Minecraft's net.minecraft.world.phys.AABB (axis-aligned box, real maths).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public AABB setMinY(double v) { return new AABB(minX, v, minZ, maxX, maxY, maxZ); }
    public AABB setMaxY(double v) { return new AABB(minX, minY, minZ, maxX, v, maxZ); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }

    /**
     * Compares bounds with ==, so 0.0 equals -0.0 and NaN never matches, whereas Minecraft's AABB
     * compares each bound with Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ; }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
