// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (immutable 3D vector, real maths).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }

    /**
     * Works in double with Math.sin and Math.cos, while Minecraft uses float and Mth's table-based
     * sine, so results differ slightly.
     */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double yr = Math.toRadians(-yRot) - Math.PI, xr = Math.toRadians(-xRot);
        double c = -Math.cos(xr);
        return new Vec3(Math.sin(yr) * c, Math.sin(xr), Math.cos(yr) * c);
    }

    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
    public Vec3 normalize() { double l = length(); return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l); }
    public double distanceToSqr(double px, double py, double pz) { double a = px - x, b = py - y, c = pz - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 o) { return distanceToSqr(o.x, o.y, o.z); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public boolean closerThan(Vec3 o, double d) { return distanceToSqr(o) < d * d; }
    public Vec3 lerp(Vec3 o, double t) { return new Vec3(x + (o.x - x) * t, y + (o.y - y) * t, z + (o.z - z) * t); }

    /**
     * Uses ==, so 0.0 equals -0.0 and NaN never matches; Minecraft's Vec3 uses Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
