// Stand-in for Minecraft's net.minecraft.world.level.levelgen.FlatLevelSource (the host's flat overworld: bedrock, stone to y 59, coarse dirt to y 63).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
    /**
     * Layers are fixed here; Minecraft's flat generator reads them from its settings.
     */
    public FlatLevelSource(BiomeSource biomeSource) { super(biomeSource); }

    private static BlockState layer(int y) {
        return y == -64 ? Blocks.BEDROCK.defaultBlockState() : y < 60 ? Blocks.STONE.defaultBlockState() : y < 64 ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return MapCodec.unit(() -> this); }
    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        for (int y = Math.max(-64, chunk.getMinY()); y < 64; y++)
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
                chunk.getSection(chunk.getSectionIndex(y)).setBlockState(x, y, z, layer(y), false);
        return CompletableFuture.completedFuture(chunk);
    }
    @Override public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) { }
    @Override public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk) { }
    @Override public void spawnOriginalMobs(WorldGenRegion region) { }
    @Override public int getGenDepth() { return 384; }
    /**
     * 63 here, while Minecraft's flat generator returns -63.
     */
    @Override public int getSeaLevel() { return 63; }
    @Override public int getMinY() { return -64; }
    /**
     * Always 64 here, whatever the type; Minecraft's computes it from the layers.
     */
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return 64; }
    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) states[i] = layer(level.getMinY() + i);
        return new NoiseColumn(level.getMinY(), states);
    }
    @Override public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) { }
}
