/*
 * Supplies the world's biomes. The codec rebuilds this source from the biome registry getter, and
 * the constructor resolves each SwiftBiome holder once. The resolver then maps each quart to the
 * biome that SwiftClimate's active climate picks at the quart's center. The game's climate sampler
 * is ignored, so results follow the seed given to SwiftClimate.activate, or seed 0 if none was
 * given.
 */
package com.elvolin.swift.world.gen;

import com.elvolin.swift.DevHooks;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

// Maps the SwiftClimate field onto the mod's biomes: surface climate picks the
// surface biome, depth picks the echo den.

public class SwiftBiomeSource extends BiomeSource {
    public static final MapCodec<SwiftBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(RegistryOps.retrieveGetter(Registries.BIOME))
            .apply(i, i.stable(SwiftBiomeSource::new)));

    private final SwiftBiomeHolders biomes;

    public SwiftBiomeSource(HolderGetter<Biome> getter) {
        // getOrThrow makes construction fail if any SwiftBiome key is missing from the registry.
        this.biomes = new SwiftBiomeHolders(getter);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return biomes.stream();
    }

    @Override
    public BiomeResolver createResolver(Climate.Sampler sampler) {
        // Positions arrive in quarts. For example, quart (1, 10, -1) samples block (6, 42, -2),
        // which is above ECHO_DEN_TOP, so it gets a surface biome.
        return biomes::atQuart;
    }

    @Override
    public void addDebugInfo(List<String> result, BlockPos feetPos, Climate.Sampler sampler) {
        // Debug screen lines are delegated to the dev hook.
        DevHooks.debugScreen.accept(result, feetPos);
    }
}
