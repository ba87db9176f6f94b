/*
 * Checks that the Swift's generation follows the world seed by starting a GameStart server per
 * seed and reading blocks, biomes and entities from the Swift level. Block samples from one chunk
 * must match for equal seeds and differ for another, and biomes must match SwiftClimate.forSeed. A
 * white willow grove found through the climate must hold logs and grounded grasses, and each site
 * /swift locate reports must hold its own dais, mobs and chest count. Each test stops its server
 * at its end.
 */
package com.elvolin.swift.world.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.BossesTest;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.entity.Monarch;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.launch.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** W1-W4: the Swift's chunks come from SwiftTerrain, SwiftClimate and SwiftDecorator for the world's seed. */
class WorldgenTest {
    /**
     * Starts a server with the given seed, samples blocks from chunk (3, 5) of the Swift, checks
     * the terrain height there, then stops the server, so calls with different seeds can be
     * compared by their lists.
     */
    private static List<Block> chunkBlocks(long seed) throws Exception {
        GameStart game = GameStart.start(false, seed);
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        List<Block> blocks = new ArrayList<>();
        // x and z step 3 from 48 and 80, and y steps 4 from -64, giving 6 by 6 by 66 = 2376
        // samples in a fixed order.
        for (int x = 48; x < 64; x += 3) for (int z = 80; z < 96; z += 3) for (int y = -64; y < 200; y += 4)
            blocks.add(swift.getBlockState(new BlockPos(x, y, z)).getBlock());
        // The seed's terrain answers a height query at the chunk's origin as its blocks stand, also after another seed's start.
        assertEquals(swift.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, 48, 80), new SwiftTerrain(SwiftClimate.forSeed(seed)).baseHeight(48, 80, Heightmap.Types.OCEAN_FLOOR_WG, swift));
        game.server.stopServer();
        return blocks;
    }

    @Test
    void sameSeedGivesSameBlocksAndAnotherSeedOtherOnes() throws Exception {
        List<Block> first = chunkBlocks(42L);
        assertEquals(first, chunkBlocks(42L));
        // One differing block in the sampled list is enough for seed 7.
        assertNotEquals(first, chunkBlocks(7L));
    }

    @Test
    void biomesFollowTheClimateOfTheWorldSeed() throws Exception {
        GameStart game = GameStart.start(false, 99L);
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        SwiftClimate climate = SwiftClimate.forSeed(99L);
        // Nine x values from -600 to 600 at two heights make 18 points, with z moving against x: x
        // -600 gives (-598, 2, 302).
        for (int x = -600; x <= 600; x += 150) for (int y : new int[] {0, 90}) {
            BlockPos pos = new BlockPos(x + 2, y + 2, -x / 2 + 2);
            // The level's biome must be the one SwiftClimate gives for the same seed and position.
            assertTrue(swift.getBiome(pos).is(climate.biome(pos.getX(), pos.getY(), pos.getZ()).key), pos.toString());
        }
        game.server.stopServer();
    }

    @Test
    void decorationGrowsWhiteWillowsAndPlantsOnTheGround() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        SwiftClimate climate = SwiftClimate.forSeed(42L);
        BlockPos grove = null;
        // Rings outward along z = r in steps of 32 up to 4000, taking the first x where both
        // corners of a 48-block square, (x, r) and (x+48, r+48), are white willow grove; r 0
        // checks only (0, 0) and (48, 48). If none is found grove stays null and the scan below
        // fails on it.
        for (int r = 0; grove == null && r < 4000; r += 32) for (int x = -r; grove == null && x <= r; x += 32)
            if (climate.surfaceBiome(x, r) == SwiftBiome.WHITE_WILLOW_GROVE && climate.surfaceBiome(x + 48, r + 48) == SwiftBiome.WHITE_WILLOW_GROVE) grove = new BlockPos(x, 0, r);
        int logs = 0, plants = 0;
        // Each column of the 48 by 48 square is read from its motion-blocking top down 12 blocks.
        for (int x = 0; x < 48; x++) for (int z = 0; z < 48; z++) {
            int top = swift.getHeight(Heightmap.Types.MOTION_BLOCKING, grove.getX() + x, grove.getZ() + z);
            for (int y = top - 12; y <= top; y++) {
                BlockPos p = new BlockPos(grove.getX() + x, y, grove.getZ() + z);
                Block b = swift.getBlockState(p).getBlock();
                if (b == SwiftBlocks.WHITE_WILLOW_LOG) logs++;
                // A grass counts only when the block below renders solid, so it stands on ground.
                if ((b == SwiftBlocks.SCULK_GRASS || b == SwiftBlocks.GREEN_SCULK_GRASS || b == SwiftBlocks.PALE_SCULK_GRASS)
                        && swift.getBlockState(p.below()).isSolidRender()) plants++;
            }
        }
        assertTrue(logs > 0, "white willow logs in the grove");
        assertTrue(plants > 0, "grasses standing on the ground");
        game.server.stopServer();
    }

    @Test
    void locateNamesASiteThatTheChunksThereHold() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        String found = game.command("swift locate lullaby_circle").messages.get(0).getString();
        // Takes the first three comma-separated integers in the reply, signs allowed, as x, y and
        // z.
        Matcher m = Pattern.compile("(-?\\d+), (-?\\d+), (-?\\d+)").matcher(found);
        assertTrue(m.find(), found);
        BlockPos site = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        int dais = 0;
        // A 7 by 7 by 7 cube around the site must hold exactly one soul block resting on chiseled
        // swiftstone.
        for (BlockPos p : BlockPos.betweenClosed(site.offset(-3, -3, -3), site.offset(3, 3, 3)))
            if (swift.getBlockState(p).is(SwiftBlocks.SOUL_BLOCK) && swift.getBlockState(p.below()).is(SwiftBlocks.CHISELED_SWIFTSTONE)) dais++;
        assertEquals(1, dais, "the soul block on its dais at the site");
        assertTrue(!swift.getEntitiesOfClass(EchoGolem.class, new AABB(site).inflate(20)).isEmpty(), "echo golems at the site");
        game.server.stopServer();
    }

    /** W4: at the spot /swift locate names, each kind holds what its own builder puts there: its mobs, and a chest or none. */
    @Test
    void eachLocatedSiteHoldsItsOwnMobsOrChest() throws Exception {
        GameStart game = GameStart.start(false, 42L);
        ServerLevel swift = game.server.getLevel(SwiftIds.THE_SWIFT);
        // Expected mob types per site id; every SwiftSites.Kind id needs an entry, or get gives
        // null and the comparison fails.
        Map<String, Set<EntityType<?>>> mobs = Map.of(
                "lullaby_circle", Set.of(SwiftEntities.ECHO_GOLEM),
                "monarch_court", Set.of(SwiftEntities.MONARCH, SwiftEntities.SCULK_SLASHER, SwiftEntities.TUNER),
                "echo_den", Set.of(SwiftEntities.ECHO_GOLEM, EntityType.PILLAGER, EntityType.VINDICATOR),
                "humbler_husk", Set.of(),
                "soul_excavation", Set.of(EntityType.PILLAGER, EntityType.VINDICATOR),
                "dartback_arena", Set.of(SwiftEntities.DARTBACK));
        // Ids whose site must hold exactly one chest; the rest must hold none.
        Set<String> chests = Set.of("monarch_court", "echo_den", "humbler_husk", "soul_excavation");
        for (SwiftSites.Kind kind : SwiftSites.Kind.values()) {
            String found = game.command("swift locate " + kind.id).messages.get(0).getString();
            Matcher m = Pattern.compile("(-?\\d+), (-?\\d+), (-?\\d+)").matcher(found);
            assertTrue(m.find(), found);
            BlockPos site = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            int reach = 40;
            // Loads every chunk within 40 blocks before counting; >> 4 floors, so a site at x -100
            // loads chunks -9 to -4.
            for (int cx = (site.getX() - reach) >> 4; cx <= (site.getX() + reach) >> 4; cx++)
                for (int cz = (site.getZ() - reach) >> 4; cz <= (site.getZ() + reach) >> 4; cz++) swift.getChunk(cx, cz);
            Set<EntityType<?>> types = new HashSet<>();
            // Only which types appear is compared, not how many of each, in a box reaching 40
            // blocks across and 64 up and down.
            for (Mob mob : swift.getEntitiesOfClass(Mob.class, new AABB(site).inflate(reach, 64, reach), e -> true)) types.add(mob.getType());
            assertEquals(mobs.get(kind.id), types, found);
            int chest = 0;
            // An 81 by 65 by 81 box, from 48 below to 16 above the site.
            for (BlockPos p : BlockPos.betweenClosed(site.offset(-reach, -48, -reach), site.offset(reach, 16, reach)))
                if (swift.getBlockState(p).is(Blocks.CHEST)) chest++;
            assertEquals(chests.contains(kind.id) ? 1 : 0, chest, found);
        }
        game.server.stopServer();
    }

    /** W4: with seed 140 the nest search moved the monarch court's anchor out of its region; the chunks there still hold it. */
    @Test
    void monarchCourtMovedOutOfItsRegionIsBuiltWhereLocated() throws Exception {
        GameStart game = GameStart.start(false, 140L);
        BlockPos court = BossesTest.located(game, "monarch_court");
        game.command("swift enter");
        // The teleport follows /swift enter so the coordinates land in the Swift, and one tick
        // passes before counting.
        game.player.teleportTo(court.getX(), court.getY(), court.getZ());
        game.tick(1);
        // Exactly one Monarch within 48 blocks across and 64 up or down of the player.
        assertEquals(1, game.player.level().getEntitiesOfClass(Monarch.class, game.player.getBoundingBox().inflate(48, 64, 48), e -> true).size());
        game.server.stopServer();
    }
}
