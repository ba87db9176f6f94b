// Stand-in for Minecraft's net.minecraft.core.HolderLookup (plain host stand-in; added by H3 for ChunkGenerator.createState).
package net.minecraft.core;

public interface HolderLookup<T> {
}
