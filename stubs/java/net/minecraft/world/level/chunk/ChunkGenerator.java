// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator (plain host stand-in: the steps a level runs on a new chunk).
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    protected abstract MapCodec<? extends ChunkGenerator> codec();
    public BiomeSource getBiomeSource() { return biomeSource; }

    // The host runs these in order: createState once per level, then per new chunk fillFromNoise,
    // buildSurface, applyCarvers and, when the chunk is first used, applyBiomeDecoration.
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) { return new ChunkGeneratorStructureState(); }
    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);
    public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);
    public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk);
    /**
     * Does nothing here; Minecraft's places the biomes' features and structures.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) { }
    public abstract void spawnOriginalMobs(WorldGenRegion region);

    public abstract int getGenDepth();
    public abstract int getSeaLevel();
    public abstract int getMinY();
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);
    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState);
    public abstract void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos);
}
