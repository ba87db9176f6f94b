// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData (plain host stand-in: only the respawn data).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface LevelData {
    record RespawnData(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {}
}
