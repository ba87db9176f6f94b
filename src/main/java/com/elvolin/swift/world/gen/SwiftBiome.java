package com.elvolin.swift.world.gen;

import com.elvolin.swift.SwiftIds;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

// The mod's biomes. This enum owns the biome registry keys only; SwiftClimate
// decides where they sit.

public enum SwiftBiome {
    MEADOWS("meadows"),
    WILD_MEADOWS("wild_meadows"),
    WHITE_WILLOW_GROVE("white_willow_grove"),
    SWIFTSTONE_SPIRES("swiftstone_spires"),
    // Canyon country cut by the ravine network.
    CARAPACE("carapace"),
    ICHOR_SHALLOWS("ichor_shallows"),
    // Everything at or below SwiftClimate.ECHO_DEN_TOP.
    ECHO_DEN("echo_den");

    /**
     * The key's path is the constructor string under the SwiftIds namespace, and byName matches on
     * that path.
     */
    public final ResourceKey<Biome> key;

    SwiftBiome(final String id) {
        this.key = ResourceKey.create(Registries.BIOME, SwiftIds.id(id));
    }

    /** The biome whose id path equals {@code name}, or null if none does. */
    public static SwiftBiome byName(String name) {
        // A linear scan over seven constants. Unknown names return null, and so does a null name,
        // because equals(null) is false.
        for (SwiftBiome b : values())
            if (b.key.identifier().getPath().equals(name))
                return b;
        return null;
    }
}
