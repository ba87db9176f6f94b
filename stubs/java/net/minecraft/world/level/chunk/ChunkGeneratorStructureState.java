// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGeneratorStructureState (plain host stand-in).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long seed;

    public ChunkGeneratorStructureState(RandomState randomState, long seed) { this.randomState = randomState; this.seed = seed; }

    public RandomState randomState() { return randomState; }
    public long getLevelSeed() { return seed; }
}
