// Stand-in for Minecraft's net.minecraft.world.level.LevelReader (plain host stand-in).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    Holder<Biome> getBiome(BlockPos pos);
    boolean canSeeSky(BlockPos pos);
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
