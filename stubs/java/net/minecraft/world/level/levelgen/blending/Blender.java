// Stand-in for Minecraft's net.minecraft.world.level.levelgen.blending.Blender (plain host stand-in).
package net.minecraft.world.level.levelgen.blending;

public class Blender {
    private static final Blender EMPTY = new Blender();

    public static Blender empty() { return EMPTY; }
}
