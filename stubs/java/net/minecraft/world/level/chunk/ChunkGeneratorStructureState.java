// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGeneratorStructureState (plain host stand-in).
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
