/*
 * Registers the codecs of The Swift's chunk generator and biome source in the game's built-in
 * registries, both under the id the_swift.
 */
package com.elvolin.swift.world.gen;

import com.elvolin.swift.SwiftIds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class SwiftWorldgen {
    private SwiftWorldgen() {
    }

    public static void init() {
        // Each registry keeps its own ids, so using one id for both entries does not clash.
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, SwiftIds.id("the_swift"), SwiftChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.BIOME_SOURCE, SwiftIds.id("the_swift"), SwiftBiomeSource.CODEC);
    }
}
