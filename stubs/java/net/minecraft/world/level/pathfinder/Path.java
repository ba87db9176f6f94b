// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path (plain host stand-in: a straight line to its target).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;

    public Path(BlockPos target) { this.target = target; }

    public BlockPos getTarget() { return target; }
}
