// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState (the world seed a generator works from).
package net.minecraft.world.level.levelgen;

public class RandomState {
    private final long seed;

    private RandomState(long seed) { this.seed = seed; }

    public static RandomState create(long seed) { return new RandomState(seed); }
    public long seed() { return seed; }
}
