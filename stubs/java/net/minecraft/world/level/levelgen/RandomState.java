// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState (plain host stand-in).
package net.minecraft.world.level.levelgen;

public class RandomState {
    private RandomState() { }

    public static RandomState create(long seed) { return new RandomState(); }
}
