package com.elvolin.swift.world.gen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.StructureSet;

// The Swift's chunk generator: a thin shell over SwiftTerrain (blocks, heights,
// columns) and SwiftDecorator (everything placed after), both built on the
// world seed's SwiftClimate.

public class SwiftChunkGenerator extends ChunkGenerator {
    /**
     * Only the biome source is serialized. The terrain depends on nothing but the world seed,
     * which the game hands over in createState.
     */
    public static final MapCodec<SwiftChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable(SwiftChunkGenerator::new)));

    /** The terrain for the world's seed; replaced once the seed is known. */
    private volatile SwiftTerrain terrain;

    public SwiftChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Called once per level with the world seed, before any chunk is generated or resolves its
     * biomes. Activating the seed's climate makes the biome source, /swift locate and
     * SwiftLanding agree with the terrain built here.
     */
    @Override
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) {
        SwiftClimate.activate(seed);
        this.terrain = new SwiftTerrain(SwiftClimate.forSeed(seed));
        return super.createState(structureSets, randomState, seed);
    }

    /** The terrain; before createState has run, the active climate's (seed 0 unless activated). */
    SwiftTerrain terrain() {
        SwiftTerrain t = terrain;
        if (t == null) {
            t = new SwiftTerrain(SwiftClimate.active());
            terrain = t;
        }
        return t;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        terrain().fill(chunk);
        return CompletableFuture.completedFuture(chunk);
    }

    /** Caves and ravines are cut by SwiftTerrain.fill itself, so there is nothing to carve. */
    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk) {
    }

    /** Surfaces are laid by SwiftTerrain.fill with the rest of the column. */
    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
    }

    /** Sites, pools, trees, plants and cave sculk, all from SwiftDecorator. */
    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        SwiftDecorator.decorate(level, chunk.getPos(), terrain());
    }

    /** Sites place their own mobs while decorating; nothing else spawns with the chunk. */
    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    @Override
    public int getGenDepth() {
        return SwiftTerrain.HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return SwiftTerrain.ICHOR_LEVEL;
    }

    @Override
    public int getMinY() {
        return SwiftTerrain.MIN_Y;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return terrain().baseHeight(x, z, type, level);
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        return terrain().column(x, z, level);
    }

    /** The biome source writes the debug lines (DevHooks). */
    @Override
    public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) {
    }
}
