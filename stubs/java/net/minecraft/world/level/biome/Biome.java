// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (plain host stand-in).
package net.minecraft.world.level.biome;

public class Biome {
}
