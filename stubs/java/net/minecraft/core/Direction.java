// Stand-in for Minecraft's net.minecraft.core.Direction (the six block faces, with axes and the horizontal plane).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int x, y, z, data2d;

    Direction(int x, int y, int z, int data2d) { this.x = x; this.y = y; this.z = z; this.data2d = data2d; }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Direction getOpposite() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("No clockwise of " + this); }; }
    public float toYRot() { return (data2d & 3) * 90f; }
    public static Direction from2DDataValue(int v) { return BY_2D[Math.floorMod(v, 4)]; }
    public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) { return switch (axis) { case X -> dir == AxisDirection.POSITIVE ? EAST : WEST; case Y -> dir == AxisDirection.POSITIVE ? UP : DOWN; case Z -> dir == AxisDirection.POSITIVE ? SOUTH : NORTH; }; }
    /**
     * A zero vector gives DOWN here, since the first face beats negative infinity; Minecraft
     * starts from a tiny positive best, so it returns NORTH.
     */
    public static Direction getApproximateNearest(double dx, double dy, double dz) {
        Direction best = NORTH; double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) { double dot = dx * d.x + dy * d.y + dz * d.z; if (dot > bestDot) { bestDot = dot; best = d; } }
        return best;
    }

    public enum Axis {
        X, Y, Z;
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        private final int step;
        AxisDirection(int step) { this.step = step; }
    }

    public enum Plane implements Iterable<Direction> {
        /**
         * Only HORIZONTAL exists here; Minecraft's enum also has VERTICAL.
         */
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
