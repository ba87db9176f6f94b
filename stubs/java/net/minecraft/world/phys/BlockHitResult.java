// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (plain host stand-in).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) { this(location, direction, blockPos, false, inside); }
    /**
     * Drops the inside flag, which Minecraft's BlockHitResult keeps and returns from isInside.
     */
    private BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss, boolean inside) {
        super(location); this.direction = direction; this.blockPos = blockPos; this.miss = miss;
    }

    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
