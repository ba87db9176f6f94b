// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (plain host stand-in).
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
}
