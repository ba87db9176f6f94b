package com.elvolin.swift.world.gen;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Biome;

// Resolved holders for one registry lookup, indexed by SwiftBiome ordinal.

public final class SwiftBiomeHolders {
    private final HolderGetter<Biome> getter;
    private final Holder<Biome>[] holders;

    @SuppressWarnings("unchecked")
    public SwiftBiomeHolders(HolderGetter<Biome> getter) {
        this.getter = getter;
        // The array has one slot per enum constant. getOrThrow fails construction if any biome key
        // is absent from the registry.
        this.holders = new Holder[SwiftBiome.values().length];
        for (SwiftBiome b : SwiftBiome.values())
            holders[b.ordinal()] = getter.getOrThrow(b.key);
    }

    public HolderGetter<Biome> getter() {
        return getter;
    }

    public Holder<Biome> get(SwiftBiome biome) {
        return holders[biome.ordinal()];
    }

    public Stream<Holder<Biome>> stream() {
        return Arrays.stream(holders);
    }

    /** The quart -> biome mapping, sampled at the quart's center block in the active climate. */
    public Holder<Biome> atQuart(int quartX, int quartY, int quartZ) {
        // Quart to block is times 4 plus 2, the center of the four blocks. Quart 3 becomes block
        // 14 (12..15), and quart -1 becomes -2 (-4..-1).
        return get(SwiftClimate.active().biome((quartX << 2) + 2, (quartY << 2) + 2, (quartZ << 2) + 2));
    }
}
