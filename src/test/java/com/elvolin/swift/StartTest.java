/*
 * Starts a server-only game with seed 42 and checks, by looking each up by its swift id, that the
 * mod's blocks, fluid, item, entity type, effect and particle were registered. It also checks the
 * swift command root and the flammability entries of three white willow blocks. It then compares
 * the Swift level's generated surface height with what a fresh SwiftTerrain, built from the same
 * seed, predicts.
 */
package com.elvolin.swift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftFluids;
import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.world.gen.SwiftClimate;
import com.elvolin.swift.world.gen.SwiftTerrain;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

/** S1 and S3: the mod's start through fabric.mod.json, and the server's levels from the mod's data. */
class StartTest {
    @Test
    void modStartRegistersEverythingAndServerHoldsTheSwift() throws Exception {
        // false starts no client. The seed 42 here must equal the one given to
        // SwiftClimate.forSeed below, or the height check would compare two different worlds.
        GameStart game = GameStart.start(false, 42L);
        assertEquals(SwiftBlocks.ICHOR, BuiltInRegistries.BLOCK.getValue(SwiftIds.id("ichor")));
        assertEquals(SwiftFluids.ICHOR, BuiltInRegistries.FLUID.getValue(SwiftIds.id("ichor")));
        assertEquals(SwiftItems.ICHOR_BUCKET, BuiltInRegistries.ITEM.getValue(SwiftIds.id("ichor_bucket")));
        assertEquals(SwiftEntities.BLUB, BuiltInRegistries.ENTITY_TYPE.getValue(SwiftIds.id("blub")));
        assertNotNull(BuiltInRegistries.MOB_EFFECT.getValue(SwiftIds.id("soul_burn")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(SwiftIds.id("mote")));
        // The swift command node exists only if the mod's command registration ran during start.
        assertNotNull(GameStart.DISPATCHER.getRoot().getChild("swift"));
        FlammableBlockRegistry flammable = FlammableBlockRegistry.getDefaultInstance();
        assertEquals(new FlammableBlockRegistry.Entry(30, 60), flammable.get(SwiftBlocks.WHITE_WILLOW_LEAVES));
        assertEquals(new FlammableBlockRegistry.Entry(5, 20), flammable.get(SwiftBlocks.WHITE_WILLOW_PLANKS));
        // The door is left out of the flammable registry, so its lookup returns null rather than
        // an entry.
        assertNull(flammable.get(SwiftBlocks.WHITE_WILLOW_DOOR));

        // The overworld's lowest block, at y -64, must be bedrock.
        assertEquals(Blocks.BEDROCK, game.server.getLevel(Level.OVERWORLD).getBlockState(new BlockPos(0, -64, 0)).getBlock());
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        assertEquals(-64, swift.getMinY());
        SwiftTerrain terrain = new SwiftTerrain(SwiftClimate.forSeed(42L));
        // The terrain predicts the WORLD_SURFACE_WG height at column (8, 8). It must equal what
        // the live Swift level reports there, so the level's generator and this SwiftTerrain have
        // to agree for the same seed.
        int top = terrain.baseHeight(8, 8, Heightmap.Types.WORLD_SURFACE_WG, swift);
        assertEquals(top, swift.getHeight(Heightmap.Types.WORLD_SURFACE_WG, 8, 8));
        // Stops the server so that no game is left running after the test.
        game.server.stopServer();
    }
}
