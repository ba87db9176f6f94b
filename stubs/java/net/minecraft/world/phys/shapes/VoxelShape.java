// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (plain host stand-in: empty or the full cube).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) { this.empty = empty; }

    public boolean isEmpty() { return empty; }
}
