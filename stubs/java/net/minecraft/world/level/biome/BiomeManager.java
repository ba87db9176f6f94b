// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeManager (plain host stand-in).
package net.minecraft.world.level.biome;

public class BiomeManager {
}
