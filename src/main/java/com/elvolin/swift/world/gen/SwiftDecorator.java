/*
 * Decorates one generated chunk after its terrain exists by writing blocks straight into the
 * world-gen level. `decorate` first builds any structure sites that reach the chunk, then places
 * chunk-level features (ichor pool, bone pile, slime pad, trees) chosen by the biome at the chunk
 * centre. A per-column pass then plants vegetation, hangs strands under ledges and spreads sculk
 * in underground pockets. One random stream, seeded from the world seed and chunk coordinates,
 * feeds every feature in a fixed call order. Every feature tests its positions against the same
 * site list through `inSite`.
 */
package com.elvolin.swift.world.gen;

import com.elvolin.swift.block.SwiftTurfBlock;
import com.elvolin.swift.registry.SwiftBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The second pass of generation: structures, pools, bones, trees, vegetation and cave sculk. Everything rolls
 * from one stream seeded per chunk, so worldgen stays exactly reproducible.
 */
public final class SwiftDecorator {
    private static final int FLAGS = Block.UPDATE_CLIENTS; // send to clients, no neighbour updates during gen

    private SwiftDecorator() {}

    /**
     * The level must already hold this chunk's terrain, because every feature reads heights from
     * the WORLD_SURFACE_WG heightmap and block states to pick its spots.
     */
    public static void decorate(WorldGenLevel level, ChunkPos chunk, SwiftTerrain terrain) {
        SwiftClimate c = terrain.climate();
        int minX = chunk.getMinBlockX();
        int minZ = chunk.getMinBlockZ();
        // Same chunk, same stream, in every world.
        RandomSource random = RandomSource.create(SwiftNoise.hash(c.seed, chunk.x(), chunk.z(), 4242));
        // The query box is exactly this chunk's block bounds, and the resulting list is passed to
        // every feature's `inSite` test below.
        List<SwiftSites.Site> sites = SwiftSites.sitesNear(c, minX, minZ, minX + 15, minZ + 15, 8);
        SwiftClimate.Sample smp = new SwiftClimate.Sample();
        // The biome is sampled once at the chunk centre and chooses every chunk-level feature;
        // `plant` re-samples the biome per column instead.
        SwiftBiome biome = c.sample(minX + 8, minZ + 8, smp).biome();

        // Structures go down first; the features below keep clear of their sites.
        for (SwiftSites.Site site : sites) {
            SwiftStructures.buildInChunk(level, chunk, site);
        }

        // The roll comes before the biome test, so one number is drawn in every chunk. The bone pile
        // tests the biome first and draws only in carapace. The order of draws fixes what every
        // later feature gets, so reordering any call changes existing worlds.
        if (random.nextInt(10) == 0 && (biome == SwiftBiome.MEADOWS || biome == SwiftBiome.WILD_MEADOWS
                || biome == SwiftBiome.WHITE_WILLOW_GROVE || biome == SwiftBiome.SWIFTSTONE_SPIRES)) {
            // The pool centre lands 4 to 11 blocks into the chunk on each axis, though its rim can
            // reach up to 6 blocks further out.
            ichorPool(level, minX + 4 + random.nextInt(8), minZ + 4 + random.nextInt(8), random, sites);
        }

        if (biome == SwiftBiome.CARAPACE && random.nextInt(3) == 0) {
            // The centre lies 2 to 13 blocks in, so with the ±1 scatter in `bonePile` every bone
            // stays between 1 and 14 blocks inside the chunk.
            bonePile(level, minX + 2 + random.nextInt(12), minZ + 2 + random.nextInt(12), random, sites);
        }
        if (biome == SwiftBiome.CARAPACE && random.nextInt(2) == 0) {
            slimePad(level, minX, minZ, random, sites);
        }

        trees(level, minX, minZ, random, biome, smp, sites);

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int x = minX + lx;
                int z = minZ + lz;
                // `top` is the heightmap value, one above the highest non-air block; `ground` is
                // the terrain's own ground height, so the two differ where something stands over
                // the base terrain.
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                int ground = terrain.groundY(x, z);
                // Vegetation keeps a 1-block margin around sites, while the overhang and den
                // passes below run in every column.
                boolean inSite = inSite(sites, x, z, 1.0);

                if (!inSite) {
                    vegetateColumn(level, c, pos, x, z, top, random);
                }
                // Strands are only sought where the surface stands more than 4 blocks above
                // ground, for example top 90 over ground 80.
                if (top > ground + 4) {
                    overhangStrands(level, pos, x, z, top, ground, random);
                }
                // Den scanning starts at least 8 blocks below ground, capped at ECHO_DEN_TOP, so
                // surface caves near the top are skipped.
                echoDen(level, c, pos, x, z, Math.min(SwiftClimate.ECHO_DEN_TOP, ground - 8), random);
            }
        }
    }

    // ---- checks -----------------------------------------------------------------------------------------------

    private static void slimePad(WorldGenLevel level, int minX, int minZ, RandomSource random, List<SwiftSites.Site> sites) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Covers the 14x14 interior columns, offsets 1 to 14, from a random starting index.
        int start = random.nextInt(14 * 14);
        for (int k = 0; k < 14 * 14; k++) {
            int i = (start + k * 67) % (14 * 14); // 67 is coprime with 196: visits every column once
            int x = minX + 1 + i % 14;
            // `i % 14` gives the x offset and `i / 14` the z offset; for example, start 5 and k=1
            // give i=72, which is x=minX+3 and z=minZ+6.
            int z = minZ + 1 + i / 14;
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
            // Needs a wall: a neighbouring column rising above this one.
            int rise = 0;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                // `rise` ends as the largest amount any of the four neighbours' top blocks stands
                // above this one; a neighbour height of 105 over y=100 gives 4.
                rise = Math.max(rise, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x + d.getStepX(), z + d.getStepZ()) - 1 - y);
            }
            // A wall 3 to 24 blocks high is required, and columns within 2 blocks of a site are
            // skipped.
            if (rise < 3 || rise > 24 || inSite(sites, x, z, 2.0)) {
                continue;
            }
            BlockState top = level.getBlockState(pos.set(x, y, z));
            if (top.is(SwiftBlocks.BLUSH_SAND) || top.is(SwiftBlocks.TIDESTONE)
                    || top.is(Blocks.SCULK) || isGround(top)) {
                // The surface block itself becomes slime, and only the first qualifying column
                // gets one; if none qualifies, nothing is placed.
                level.setBlock(pos, Blocks.SLIME_BLOCK.defaultBlockState(), FLAGS);
                return;
            }
        }
    }

    /**
     * An empty site list gives false; the `extra` margin widens each site's own `near` test.
     */
    private static boolean inSite(List<SwiftSites.Site> sites, double x, double z, double extra) {
        for (SwiftSites.Site s : sites) {
            if (s.near(x, z, extra)) return true;
        }
        return false;
    }

    /**
     * Turf is matched by block class, so any `SwiftTurfBlock` subclass counts, including the
     * coloured sculk grass blocks that `plant` tells apart.
     */
    private static boolean isGround(BlockState s) {
        return (s.getBlock() instanceof SwiftTurfBlock)
                || s.is(SwiftBlocks.VERDIGRIS_MOSS_BLOCK) || s.is(SwiftBlocks.HEALTHY_SCULK);
    }

    /**
     * Anything decoration is allowed to grow on? Wider than {@link #isGround} by blush sand and carapace shell.
     */
    private static boolean isSurface(BlockState s) {
        return isGround(s) || s.is(SwiftBlocks.BLUSH_SAND) || s.is(SwiftBlocks.CARAPACE_SHELL);
    }

    // ---- vegetation -------------------------------------------------------------------------------------------

    /** At most a few layers: find up to three exposed surfaces down a column and plant on each one. */
    private static void vegetateColumn(WorldGenLevel level, SwiftClimate c, BlockPos.MutableBlockPos pos,
                                       int x, int z, int top, RandomSource random) {
        // `airAbove` starts true so the column's top block counts as exposed, and the scan stops
        // at y 49 or after three plantings.
        int found = 0;
        boolean airAbove = true;
        for (int y = top; y > 48 && found < 3; y--) {
            BlockState s = level.getBlockState(pos.set(x, y, z));
            if (s.isAir()) {
                airAbove = true;
                continue;
            }
            if (airAbove && isSurface(s)) {
                // The copy is immutable because `pos` is reused by this loop and by the caller.
                plant(level, c, pos.set(x, y + 1, z).immutable(), s, random);
                found++;
            }
            // Any non-air block resets the flag, including fluids and non-surface blocks, so a
            // surface under water or under another block is never planted.
            airAbove = false;
        }
    }

    private static void plant(WorldGenLevel level, SwiftClimate c, BlockPos at, BlockState ground, RandomSource random) {
        SwiftBiome biome = c.surfaceBiome(at.getX(), at.getZ());
        // Above y 110 only the sculk grass block branch changes, widening its chimebell and
        // hushbloom bands.
        boolean high = at.getY() > 110;
        // Patch noise, so the grass thins and thickens in patches.
        double field = c.patch.fbm2(at.getX() / 11.0 + 400, at.getZ() / 11.0, 2);
        // One float is drawn per surface whether or not anything is planted, and each branch below
        // reads it against cumulative bands.
        float roll = random.nextFloat();
        Block plant = null;
        boolean tall = false;

        if (ground.is(SwiftBlocks.BLUSH_SAND) || ground.is(SwiftBlocks.CARAPACE_SHELL)) {
            // Sand and shell only get sparse scatters.
            if (biome == SwiftBiome.CARAPACE) {
                if (roll < 0.05F) plant = SwiftBlocks.RUSSET_GRASS;
                else if (roll < 0.055F) plant = SwiftBlocks.HUSHBLOOM;
            } else if (roll < 0.08F) plant = SwiftBlocks.SCULK_GRASS;
            else if (roll < 0.09F) plant = SwiftBlocks.CHIMEBELL;
        } else if (ground.is(SwiftBlocks.VERDIGRIS_MOSS_BLOCK)) {
            // Bands on moss: below 0.22 russet, to 0.29 tall russet, to 0.315 chimebell, to 0.335
            // hushbloom, then goldfrond to 0.35 (0.375 in spires), then moss carpet to 0.41; above
            // that nothing.
            if (roll < 0.22F) plant = SwiftBlocks.RUSSET_GRASS;
            else if (roll < 0.29F) { plant = SwiftBlocks.TALL_RUSSET_GRASS; tall = true; }
            else if (roll < 0.315F) plant = SwiftBlocks.CHIMEBELL;
            else if (roll < 0.335F) plant = SwiftBlocks.HUSHBLOOM;
            else if (roll < (biome == SwiftBiome.SWIFTSTONE_SPIRES ? 0.375F : 0.35F)) { plant = SwiftBlocks.GOLDFROND; tall = true; }
            else if (roll < 0.41F) plant = SwiftBlocks.VERDIGRIS_MOSS_CARPET;
        } else if (ground.is(SwiftBlocks.GREEN_SCULK_GRASS_BLOCK)) {
            // Green breathes: thick where the field is positive, bare patches in the negative ramp.
            float density = 0.35F + 0.40F * (float) SwiftClimate.ramp(-0.25, 0.25, field);
            // If `ramp` returns 1, density is 0.75: short grass below 0.375, tall below 0.75,
            // chimebell below 0.765, hushbloom below 0.785; if it returns 0, density is 0.35.
            if (roll < density * 0.5F) plant = SwiftBlocks.GREEN_SCULK_GRASS;
            else if (roll < density) { plant = SwiftBlocks.TALL_GREEN_SCULK_GRASS; tall = true; }
            else if (roll < density + 0.015F) plant = SwiftBlocks.CHIMEBELL;
            else if (roll < density + 0.035F) plant = SwiftBlocks.HUSHBLOOM;
        } else if (ground.is(SwiftBlocks.PALE_SCULK_GRASS_BLOCK)) {
            if (roll < 0.30F) plant = SwiftBlocks.PALE_SCULK_GRASS;
            else if (roll < 0.36F) { plant = SwiftBlocks.TALL_SCULK_GRASS; tall = true; }
            else if (roll < 0.38F) plant = SwiftBlocks.HUSHBLOOM;
        } else if (ground.is(SwiftBlocks.SCULK_GRASS_BLOCK)) {
            // Only the meadows follow the patch field; elsewhere the density is fixed.
            float density = biome == SwiftBiome.MEADOWS
                    ? 0.30F + 0.50F * (float) SwiftClimate.ramp(-0.25, 0.25, field) : 0.30F;
            // With the fixed density of 0.30 below y 110, short grass is below 0.165, tall below
            // 0.30, chimebell below 0.315, hushbloom below 0.33, and goldfrond, in spires only,
            // below 0.34.
            if (roll < density * 0.55F) plant = SwiftBlocks.SCULK_GRASS;
            else if (roll < density) { plant = SwiftBlocks.TALL_SCULK_GRASS; tall = true; }
            else if (roll < density + (high ? 0.04F : 0.015F)) plant = SwiftBlocks.CHIMEBELL;
            else if (roll < density + (high ? 0.06F : 0.03F)) plant = SwiftBlocks.HUSHBLOOM;
            else if (roll < density + 0.04F && biome == SwiftBiome.SWIFTSTONE_SPIRES) { plant = SwiftBlocks.GOLDFROND; tall = true; }
        }

        if (plant == null) return;
        BlockState state = plant.defaultBlockState();
        // The block's own survival rule has the final say, so a choice that cannot stand on this
        // ground is dropped silently.
        if (!state.canSurvive(level, at)) return;

        if (tall) {
            // A tall plant needs free space above `at`; `placeAt` then writes both halves,
            // otherwise the plant is skipped.
            if (level.isEmptyBlock(at.above())) DoublePlantBlock.placeAt(level, state, at, FLAGS);
        } else {
            level.setBlock(at, state, FLAGS);
        }
    }

    // ---- trees ------------------------------------------------------------------------------------------------

    /** Four cells per chunk, one tree roll each. */
    private static void trees(WorldGenLevel level, int minX, int minZ, RandomSource random, SwiftBiome biome,
                              SwiftClimate.Sample smp, List<SwiftSites.Site> sites) {
        // `anywhere` is the chance per cell of a tree at any height; a roll inside the following
        // `highToo` band only counts at high positions.
        float anywhere = switch (biome) {
            case MEADOWS -> 0.015F;
            case WILD_MEADOWS -> 0.020F;
            case WHITE_WILLOW_GROVE -> 0.70F;
            case SWIFTSTONE_SPIRES -> 0.12F;
            default -> 0.0F;
        };
        // For example, meadows accept rolls below 0.015 anywhere and from 0.015 to 0.265 only up
        // high, while carapace, with `anywhere` at 0, only ever grows trees up high.
        float highToo = switch (biome) {
            case CARAPACE -> 0.08F;
            default -> 0.25F;
        };

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int cell = 0; cell < 4; cell++) {
            // Bit 0 of `cell` picks the x half and bit 1 the z half; the offset of 1 to 6 keeps
            // each tree 1 to 6 blocks into its half, so x is minX+1 to 6 or minX+9 to 14.
            int x = minX + (cell & 1) * 8 + 1 + random.nextInt(6);
            int z = minZ + (cell >> 1) * 8 + 1 + random.nextInt(6);

            float roll = random.nextFloat();
            // Both coordinates and the roll are drawn before any test, so a skipped cell still
            // uses three numbers; sites get a 7-block margin.
            if (roll >= anywhere + highToo || inSite(sites, x, z, 7)) continue;

            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
            BlockState ground = level.getBlockState(pos.set(x, y, z));
            if (!isGround(ground)) continue;

            // Above 110 counts as high everywhere, and above 77 counts as high everywhere except
            // the spires.
            boolean high = y > 110 || (y > 77 && biome != SwiftBiome.SWIFTSTONE_SPIRES);
            if (roll >= anywhere && !high) continue; // the extra highToo band only counts up high

            WhiteWillowTree.grow(level, pos.set(x, y + 1, z).immutable(), random, true);
        }
    }

    // ---- riddles ----------------------------------------------------------------------------------------------

    /** Stone ledges with empty space under them grow hanging white willow strands. */
    private static void overhangStrands(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z,
                                        int top, int ground, RandomSource random) {
        boolean solidAbove = false;
        // Scans downward and stops just above ground+2, so the lowest two blocks above ground are
        // never checked.
        for (int y = top; y > ground + 2; y--) {
            BlockState s = level.getBlockState(pos.set(x, y, z));
            boolean solid = s.is(SwiftBlocks.SWIFTSTONE) || s.is(SwiftBlocks.COBBLED_SWIFTSTONE)
                    || s.is(SwiftBlocks.HEALTHY_SCULK);
            if (s.isAir()) {
                // Only the first air block directly under a swiftstone, cobbled swiftstone or
                // healthy sculk block qualifies, with a 1-in-9 chance of a strand 1 to 4 long.
                if (solidAbove && random.nextInt(9) == 0) {
                    WhiteWillowTree.strand(level, new BlockPos(x, y, z), 1 + random.nextInt(4), FLAGS);
                }
                solidAbove = false;
            } else {
                // Any other non-air block clears the flag, so a ledge of a different block grows
                // nothing.
                solidAbove = solid;
            }
        }
    }

    /** A small ichor pool in an elliptical dip, rimmed with blush sand. */
    private static void ichorPool(WorldGenLevel level, int cx, int cz, RandomSource random, List<SwiftSites.Site> sites) {
        // A margin of 8 keeps pools off sites; `y0` is the top block at the centre, the level the
        // pool is cut into.
        if (inSite(sites, cx, cz, 8)) return;
        int y0 = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx, cz) - 1;

        // The rim must be solid, dry and no lower than the centre, or leave it be.
        double rx = 2.5 + random.nextDouble() * 2.0;
        double rz = 2.5 + random.nextDouble() * 2.0;
        // `r` bounds the whole rim; for example rx=3.2 and rz=4.1 give ceil(4.1)+1=6, wide enough
        // for the outer ring at d=1.7.
        int r = (int) Math.ceil(Math.max(rx, rz)) + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double d = (dx * dx) / (rx * rx) + (dz * dz) / (rz * rz);
                // Only the rim ring, 1.0 < d ≤ 1.7, is checked here; the whole check runs before
                // any block is written, so a failed pool leaves the world untouched.
                if (d <= 1.0 || d > 1.7) continue;
                int h = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx + dx, cz + dz) - 1;
                BlockState s = level.getBlockState(pos.set(cx + dx, y0, cz + dz));
                // A rim column lower than the centre, or air or fluid at the centre's height,
                // would let ichor spill, so the pool is abandoned.
                if (h < y0 || s.isAir() || !s.getFluidState().isEmpty()) return;
            }
        }

        BlockState ichor = SwiftBlocks.ICHOR.defaultBlockState();
        BlockState sand = SwiftBlocks.BLUSH_SAND.defaultBlockState();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double d = (dx * dx) / (rx * rx) + (dz * dz) / (rz * rz);
                int x = cx + dx, z = cz + dz;
                if (d <= 1.0) {
                    // Depth shrinks toward the edge: d=0 gives 1+round(2.2)=3, d=0.5 gives 2, and
                    // d close to 1 gives 1.
                    int depth = 1 + (int) Math.round(2.2 * (1.0 - d));
                    // Clears three blocks above the pool so nothing hangs over the ichor.
                    for (int y = y0 + 3; y > y0; y--) {
                        level.setBlock(pos.set(x, y, z), Blocks.AIR.defaultBlockState(), FLAGS);
                    }
                    for (int i = 0; i < depth; i++) {
                        level.setBlock(pos.set(x, y0 - i, z), ichor, FLAGS);
                    }
                    // Ichor fills y0 down to y0-depth+1, and blush sand floors it at y0-depth.
                    level.setBlock(pos.set(x, y0 - depth, z), sand, FLAGS);
                } else if (d <= 1.7) {
                    BlockState s = level.getBlockState(pos.set(x, y0, z));
                    if (isSurface(s)) {
                        level.setBlock(pos, sand, FLAGS);
                        BlockState above = level.getBlockState(pos.set(x, y0 + 1, z));
                        // Here `pos` already points at y0+1, so a block there that cannot stand on
                        // the new sand is the one removed.
                        if (!above.isAir() && !above.canSurvive(level, pos)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), FLAGS);
                        }
                    }
                }
            }
        }
    }

    /** A small pile of bone blocks, mostly lying along one axis. */
    private static void bonePile(WorldGenLevel level, int cx, int cz, RandomSource random, List<SwiftSites.Site> sites) {
        if (inSite(sites, cx, cz, 3)) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Makes 3 to 6 attempts; one shared axis gives the pile its lie.
        int n = 3 + random.nextInt(4);
        Direction.Axis axis = random.nextBoolean() ? Direction.Axis.X : Direction.Axis.Z;
        for (int i = 0; i < n; i++) {
            int x = cx + random.nextInt(3) - 1;
            int z = cz + random.nextInt(3) - 1;
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            BlockState below = level.getBlockState(pos.set(x, y - 1, z));
            // A rejected attempt skips the axis draw below, so later numbers in the stream shift
            // with the ground.
            if (!isSurface(below)) continue;
            // Each placed bone has a 1-in-3 chance of standing upright instead.
            Direction.Axis a = random.nextInt(3) == 0 ? Direction.Axis.Y : axis;
            level.setBlock(pos.set(x, y, z), Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, a), FLAGS);
        }
    }

    /**
     * Sculk on the stone floors of underground air pockets, where the patch field allows it. The odd patch gets a
     * sensor, catalyst or vein on top; at the field's edge only veins remain.
     */
    private static void echoDen(WorldGenLevel level, SwiftClimate c, BlockPos.MutableBlockPos pos,
                                int x, int z, int topY, RandomSource random) {
        // Scanning ends above y -59, so a start below -58 has nothing to visit.
        if (topY < -58) return;
        // A separate sample of the patch noise, offset and at a finer scale than the grass field,
        // decides where dens grow.
        double sculk = c.patch.fbm2(x / 9.0 - 300, z / 9.0, 2);
        boolean airAbove = false;
        for (int y = topY; y > -59; y--) {
            BlockState s = level.getBlockState(pos.set(x, y, z));
            if (s.isAir()) { airAbove = true; continue; }
            // A fluid with air above is passed over and clears the flag, so blocks beneath it are
            // not treated as floors.
            if (airAbove && !s.getFluidState().isEmpty()) { airAbove = false; continue; } // nothing on fluids
            if (airAbove && (s.is(SwiftBlocks.SWIFTSTONE) || s.is(Blocks.DEEPSLATE) || s.is(SwiftBlocks.COBBLED_SWIFTSTONE))) {
                // Above -0.10 the floor turns to sculk; between -0.30 and -0.10 a third of floors
                // only get a vein; below that nothing grows.
                if (sculk > -0.10) {
                    level.setBlock(pos, Blocks.SCULK.defaultBlockState(), FLAGS);
                    // Of 100: 0-1 gives a sensor, 2 a catalyst, 3-13 a vein, and the rest leave
                    // the sculk bare.
                    int roll = random.nextInt(100);
                    BlockPos up = pos.above();
                    if (roll < 2) {
                        level.setBlock(up, Blocks.SCULK_SENSOR.defaultBlockState(), FLAGS);
                    } else if (roll < 3) {
                        level.setBlock(up, Blocks.SCULK_CATALYST.defaultBlockState(), FLAGS);
                    } else if (roll < 14) {
                        // The vein's down face is set so it lies on the sculk below it.
                        level.setBlock(up, Blocks.SCULK_VEIN.defaultBlockState().setValue(MultifaceBlock.getFaceProperty(Direction.DOWN), true), FLAGS);
                    }
                } else if (sculk > -0.30 && random.nextInt(3) == 0) {
                    // The patch thins to veins toward its edge.
                    level.setBlock(pos.above(), Blocks.SCULK_VEIN.defaultBlockState().setValue(MultifaceBlock.getFaceProperty(Direction.DOWN), true), FLAGS);
                }
            }
            // Every non-air block ends the floor check, so one column can decorate several stacked
            // pockets, each at its own floor.
            airAbove = false;
        }
    }
}
