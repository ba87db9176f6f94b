// Stand-in for Minecraft's net.minecraft.world.level.block.BonemealSource (plain host stand-in).
package net.minecraft.world.level.block;

public interface BonemealSource {
}
