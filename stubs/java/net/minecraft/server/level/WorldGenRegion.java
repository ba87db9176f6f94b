// Stand-in for Minecraft's net.minecraft.server.level.WorldGenRegion (plain host stand-in; added by H3 for ChunkGenerator's steps).
package net.minecraft.server.level;

public class WorldGenRegion {
}
