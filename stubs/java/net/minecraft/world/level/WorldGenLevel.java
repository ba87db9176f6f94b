// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel (plain host stand-in).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
