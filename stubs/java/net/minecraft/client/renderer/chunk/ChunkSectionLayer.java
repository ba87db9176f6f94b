// Stand-in for Minecraft's net.minecraft.client.renderer.chunk.ChunkSectionLayer (plain host stand-in).
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer { TRANSLUCENT }
