package com.elvolin.swift.world.gen;

import com.elvolin.swift.compat.VanillaTypes;
import com.elvolin.swift.entity.Dartback;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.world.gen.SwiftSites.Site;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jspecify.annotations.Nullable;

/**
 * Hand-placed world-gen sites, built one chunk at a time. A site wider than a chunk is built once
 * for every chunk it overlaps: {@code Clip} drops the writes that fall outside the chunk, and the
 * random source is reseeded from the site each time, so every call rolls the same layout.
 */
public final class SwiftStructures {

    /**
     * Clients see each change, but neighbours get no update, so placed blocks keep the states set
     * here.
     */
    private static final int FLAGS = Block.UPDATE_CLIENTS;

    private SwiftStructures() {
    }

    /** Block access for one chunk: writes outside it, or outside y -64..319, are dropped. */
    static final class Clip {
        final WorldGenLevel level;
        final int minX;
        final int minZ;
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        Clip(WorldGenLevel level, ChunkPos chunk) {
            this.level = level;
            this.minX = chunk.getMinBlockX();
            this.minZ = chunk.getMinBlockZ();
        }

        /** Is (x, z) inside the chunk being generated — the only place a write can land. */
        boolean in(int x, int z) {
            return x >= minX && x < minX + 16 && z >= minZ && z < minZ + 16;
        }

        void set(int x, int y, int z, BlockState state) {
            if (in(x, z) && y >= -64 && y <= 319) {
                level.setBlock(pos.set(x, y, z), state, FLAGS);
            }
        }

        /**
         * Reads are not clipped. Every read in this class runs only after in(x, z) has passed.
         */
        BlockState get(int x, int y, int z) {
            return level.getBlockState(pos.set(x, y, z));
        }

        /** Fills y1..y2 inclusive with one state. */
        void column(int x, int z, int y1, int y2, BlockState state) {
            // This skips an out-of-chunk column whole. set still drops each y outside -64..319.
            if (!in(x, z)) return;
            for (int y = y1; y <= y2; y++) {
                set(x, y, z, state);
            }
        }
    }

    public static void buildInChunk(WorldGenLevel level, ChunkPos chunk, Site site) {
        var clip = new Clip(level, chunk);
        // Every call for the same site starts from the same seed, so the n-th draw is the same in
        // every chunk. Draws must therefore stay unconditional. A draw placed behind clip.in or
        // any other per-chunk test would shift every later roll, and neighbouring chunks would
        // build mismatched halves.
        var random = RandomSource.create(site.seed());
        // This is true only in the chunk holding the site center, so spawns gated on it happen
        // once per site, not once per overlapped chunk.
        boolean holdsCenter = clip.in(site.x(), site.z());

        switch (site.kind()) {
            case LULLABY_CIRCLE -> lullabyCircle(clip, site, random, holdsCenter);
            case MONARCH_COURT -> monarchCourt(clip, site, random);
            case SOUL_EXCAVATION -> soulExcavation(clip, site, random, holdsCenter);
            case HUMBLER_HUSK -> humblerHusk(clip, site, random, holdsCenter);
            case ECHO_DEN -> echoDen(clip, site, random, holdsCenter);
            case DARTBACK_ARENA -> dartbackArena(clip, site, random, holdsCenter);
            // Other kinds build nothing here.
            default -> {}
        }
    }

    // ------------------------------------------------------------------ helpers

    private static BlockState st(Block b) {
        return b.defaultBlockState();
    }

    /**
     * Distance runs from block corner to the site's corner, not between block centers.
     */
    private static double dist(int x, int z, Site s) {
        double dx = x - s.x(), dz = z - s.z();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Sets AIR up to {@code height} blocks above the site floor, within {@code radius} of the center. */
    private static void clearAbove(Clip clip, Site s, double radius, int height) {
        // ceil makes the square cover the whole disc; radius 12.5 scans 13 either side.
        int r = (int) Math.ceil(radius);
        for (int x = s.x() - r; x <= s.x() + r; x++) {
            for (int z = s.z() - r; z <= s.z() + r; z++) {
                if (dist(x, z, s) <= radius) {
                    clip.column(x, z, s.y() + 1, s.y() + height, st(Blocks.AIR));
                }
            }
        }
    }

    /** Spawns a persistent mob at exact coordinates. */
    private static <T extends Mob> @Nullable T spawn(
            Clip clip, EntityType<T> type, double x, double y, double z, float yaw) {
        return spawn(clip, type, x, y, z, yaw, mob -> {});
    }

    private static <T extends Mob> @Nullable T spawn(
            Clip clip, EntityType<T> type, double x, double y, double z, float yaw, Consumer<T> setup) {
        T mob = type.create(clip.level.getLevel(), EntitySpawnReason.STRUCTURE);
        // A null from create means nothing is added, and the caller gets null.
        if (mob == null) return null;
        mob.snapTo(x, y, z, yaw, 0.0F);
        // setup runs after finalizeSpawn, so its changes win over whatever finalizeSpawn rolled.
        mob.finalizeSpawn(clip.level, clip.level.getCurrentDifficultyAt(BlockPos.containing(x, y, z)),
                EntitySpawnReason.STRUCTURE, null);
        mob.setPersistenceRequired();
        // Setup runs before the mob is added to the level.
        setup.accept(mob);
        // Passengers are added together with the mob.
        clip.level.addFreshEntityWithPassengers(mob);
        return mob;
    }

    /** Yaw that faces from (fromX, fromZ) toward (toX, toZ). */
    private static float yawToward(double fromX, double fromZ, double toX, double toZ) {
        // Minecraft yaw 0 faces +z and increases toward -x, while atan2 measures from +x, hence
        // the 90° offset. Facing +z gives atan2(1, 0) = 90°, so yaw 0; facing +x gives -90.
        return (float) (Math.toDegrees(Math.atan2(toZ - fromZ, toX - fromX)) - 90.0);
    }

    // ----------------------------------------------------------------------
    // The Lullaby Circle - a stone ring with a dais and dormant echo golems.
    // ----------------------------------------------------------------------

    private static void lullabyCircle(Clip clip, Site s, RandomSource rand, boolean holdsCenter) {
        int floorY = s.y();
        double spin = rand.nextDouble() * Math.PI * 2.0;
        // This runs before the floor and pillars so it cannot erase them.
        clearAbove(clip, s, 12.5, 8);

        // Floor: polished center, a moss ring, then a brick ring.
        for (int x = s.x() - 12; x <= s.x() + 12; x++) {
            for (int z = s.z() - 12; z <= s.z() + 12; z++) {
                double d = dist(x, z, s);
                // Columns beyond 7.6 keep their existing ground.
                if (d <= 4.6) {
                    clip.set(x, floorY, z, st(SwiftBlocks.POLISHED_SWIFTSTONE));
                } else if (d >= 6.5 && d <= 7.6) {
                    clip.set(x, floorY, z, st(SwiftBlocks.SWIFTSTONE_BRICKS));
                } else if (d > 4.6 && d < 6.5) {
                    clip.set(x, floorY, z, st(SwiftBlocks.VERDIGRIS_MOSS_BLOCK));
                }
            }
        }

        // The dais: chiseled 3x3, a slab two out on each side, soul block on top.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                clip.set(s.x() + dx, floorY + 1, s.z() + dz, st(SwiftBlocks.CHISELED_SWIFTSTONE));
            }
        }
        BlockState cap = SwiftBlocks.POLISHED_SWIFTSTONE_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            clip.set(s.x() + d.getStepX() * 2, floorY + 1, s.z() + d.getStepZ() * 2, cap);
        }
        clip.set(s.x(), floorY + 2, s.z(), st(SwiftBlocks.SOUL_BLOCK));

        // Ten wall pillars around the circle, each capped with chiseled swiftstone.
        for (int i = 0; i < 10; i++) {
            // Pillars are 36° apart. Each base block replaces the floor and the cap sits at rise +
            // 1, so a pillar is 3 or 4 blocks above the floor.
            double a = spin + i * Math.PI / 5.0;
            int px = s.x() + (int) Math.round(Math.cos(a) * 10.5);
            int pz = s.z() + (int) Math.round(Math.sin(a) * 10.5);
            int rise = 2 + rand.nextInt(2);
            clip.column(px, pz, floorY + 1, floorY + rise, st(SwiftBlocks.SWIFTSTONE_BRICK_WALL));
            clip.set(px, floorY + rise + 1, pz, st(SwiftBlocks.CHISELED_SWIFTSTONE));
            clip.set(px, floorY, pz, st(SwiftBlocks.SWIFTSTONE_BRICKS));
        }

        // Flowers scattered outside the brick ring, where they can survive.
        for (int i = 0; i < 40; i++) {
            double a = rand.nextDouble() * Math.PI * 2.0;
            double d = 8.2 + rand.nextDouble() * 3.6;
            int px = s.x() + (int) Math.round(Math.cos(a) * d);
            int pz = s.z() + (int) Math.round(Math.sin(a) * d);
            Block flower = rand.nextInt(3) == 0 ? SwiftBlocks.CHIMEBELL : SwiftBlocks.HUSHBLOOM;
            // The in test comes after all four draws, keeping the sequence equal across chunks.
            // Survival is checked against the ground already there.
            if (clip.in(px, pz) && clip.get(px, floorY + 1, pz).isAir()
                    && flower.defaultBlockState().canSurvive(clip.level, new BlockPos(px, floorY + 1, pz))) {
                clip.set(px, floorY + 1, pz, st(flower));
            }
        }

        // Five dormant echo golems facing the dais, spawned only from the chunk holding the center.
        if (holdsCenter) {
            for (int i = 0; i < 5; i++) {
                // Golems are 72° apart and offset 18° from the pillars, so each stands between two
                // pillars, on the brick ring at radius 7.
                double a = spin + Math.PI / 10.0 + i * Math.PI * 2.0 / 5.0;
                double px = s.x() + 0.5 + Math.cos(a) * 7.0;
                double pz = s.z() + 0.5 + Math.sin(a) * 7.0;
                EchoGolem golem = spawn(clip, SwiftEntities.ECHO_GOLEM, px, floorY + 1, pz,
                        yawToward(px, pz, s.x() + 0.5, s.z() + 0.5));
                if (golem != null) golem.setDormant(true);
            }
        }
    }

    // ----------------------------------------------------------------------
    // The Dartback Arena - a sunken bowl with an ichor moat and pools.
    // ----------------------------------------------------------------------

    private static void dartbackArena(Clip clip, Site site, RandomSource rand, boolean holdsCenter) {
        int center = site.y();
        int floor = center - 6;
        double slope = rand.nextDouble() * Math.PI / 2.0;
        // Three ichor pools at seeded bearings, roughly a third of a turn apart.
        double[] knots = {
                rand.nextDouble() * Math.PI * 2.0,
                0, 0
        };
        knots[1] = knots[0] + 2.1 + rand.nextDouble() * 0.6;
        knots[2] = knots[1] + 2.1 + rand.nextDouble() * 0.6;

        for (int x = site.x() - 16; x <= site.x() + 16; x++) {
            for (int z = site.z() - 16; z <= site.z() + 16; z++) {
                double d = dist(x, z, site);
                if (d > 15.5) continue;
                long h = SwiftNoise.hash(site.seed(), x, 1, z);
                double n = SwiftNoise.unit(h);

                // Flat sunken floor out to 11 blocks, ramping back up to grade at the rim.
                int top = (int) Math.min(center + 1,
                        d <= 11.0 ? floor : floor + Math.round((d - 11.0) / 3.5 * (center + 1 - floor)));
                // Clearing runs before the surface and platform writes so it cannot wipe them. The
                // center platform at floor + 1 lies inside this air span and is placed afterwards.
                clip.column(x, z, top + 1, center + 5, st(Blocks.AIR));

                BlockState surface;
                if (d <= 3.5) {
                    surface = st(d <= 1.6 ? SwiftBlocks.CHISELED_SWIFTSTONE : SwiftBlocks.POLISHED_SWIFTSTONE);
                } else if (d <= 11.0) {
                    surface = st(n < 0.55 ? SwiftBlocks.POLISHED_TIDESTONE
                            : n < 0.85 ? SwiftBlocks.TIDESTONE : SwiftBlocks.SWIFTSTONE_BRICKS);
                } else {
                    surface = st(n < 0.70 ? SwiftBlocks.SWIFTSTONE : SwiftBlocks.MOSSY_COBBLED_SWIFTSTONE);
                }
                clip.set(x, top, z, surface);
                clip.column(x, z, top - 3, top - 1, st(SwiftBlocks.SWIFTSTONE));

                // The center platform stands one block above the floor.
                if (d <= 3.5) {
                    clip.set(x, floor + 1, z, surface);
                    clip.set(x, floor, z, st(SwiftBlocks.SWIFTSTONE));
                }

                // Ichor moat ring, broken by four causeways along the turned axes.
                double theta = Math.atan2(z + 0.5 - site.z(), x + 0.5 - site.x());
                boolean causeway = false;
                for (int k = 0; k < 4; k++) {
                    // IEEEremainder folds the angle gap into -π..π, and off * d is roughly the
                    // sideways distance in blocks from the turned axis. Below 1.2 the column is on
                    // a causeway about two blocks wide. For example, d = 7 with off = 0.15 gives
                    // 1.05.
                    double off = Math.abs(Math.IEEEremainder(
                            theta - slope - k * Math.PI / 2.0, Math.PI * 2.0));
                    causeway |= off * d < 1.2;
                }
                if (d >= 6.5 && d <= 8.4 && !causeway) {
                    clip.set(x, floor, z, st(SwiftBlocks.ICHOR));
                    clip.set(x, floor - 1, z, st(SwiftBlocks.TIDESTONE));
                }
                // Ichor pools on the sunken floor.
                for (double knot : knots) {
                    double kx = site.x() + 0.5 + Math.cos(knot) * 9.8;
                    double kz = site.z() + 0.5 + Math.sin(knot) * 9.8;
                    double kd = Math.sqrt((x + 0.5 - kx) * (x + 0.5 - kx) + (z + 0.5 - kz) * (z + 0.5 - kz));
                    if (kd < 1.9 && d <= 11.0) {
                        clip.set(x, floor, z, st(SwiftBlocks.ICHOR));
                        clip.set(x, floor - 1, z, st(SwiftBlocks.TIDESTONE));
                    }
                }
            }
        }

        // Amethyst blocks on the rim slope, each on the first air above the ground.
        for (int i = 0; i < 14; i++) {
            double a = rand.nextDouble() * Math.PI * 2.0;
            double d = 12.0 + rand.nextDouble() * 3.0;
            int px = site.x() + (int) Math.round(Math.cos(a) * d);
            int pz = site.z() + (int) Math.round(Math.sin(a) * d);
            if (!clip.in(px, pz)) continue;
            int py = floor;
            while (py < center + 4 && !clip.get(px, py + 1, pz).isAir()) py++;
            clip.set(px, py + 1, pz, st(Blocks.AMETHYST_BLOCK));
        }

        // The arena guardian on the center platform, spawned only from the chunk holding the center.
        if (holdsCenter) {
            spawn(clip, SwiftEntities.DARTBACK, site.x() + 0.5, floor + 2, site.z() + 0.5,
                    (float) Math.toDegrees(slope), Dartback::makeArenaGuardian);
        }
    }

    // ----------------------------------------------------------------------
    // The Monarch Court - a sculk chamber reached by a tunnel stepping down from the entrance.
    // ----------------------------------------------------------------------

    private static void monarchCourt(Clip clip, Site s, RandomSource rand) {
        // Unit step from the entrance toward the chamber center.
        int fx = Integer.signum(s.x() - s.ex());
        int fz = Integer.signum(s.z() - s.ez());
        int entryFloor = s.ey();
        int floor = s.y();
        double phase1 = rand.nextDouble() * Math.PI * 2.0;
        double phase2 = rand.nextDouble() * Math.PI * 2.0;
        // Ichor pools as { u, v, radius } in chamber coordinates.
        double[][] pools = new double[6][];
        for (int i = 0; i < pools.length; i++) {
            double a = rand.nextDouble() * Math.PI * 2.0;
            double d = 2.0 + rand.nextDouble() * 6.0;
            pools[i] = new double[] { Math.cos(a) * d, Math.sin(a) * d, 1.4 + rand.nextDouble() * 1.8 };
        }
        // Loot is rolled here, before any per-chunk test, so every chunk draws it in the same
        // order even though only one chunk fills the chest.
        int shards = 2 + rand.nextInt(3);
        int scales = 3 + rand.nextInt(4);
        boolean disc = rand.nextInt(4) == 0;

        // The tunnel, in (along, across) coordinates from the entrance.
        for (int a = -3; a <= 19; a++) {
            for (int b = -3; b <= 3; b++) {
                int x = s.ex() + a * fx - b * fz;
                int z = s.ez() + a * fz + b * fx;
                if (clip.in(x, z)) nestTunnelColumn(clip, x, z, a, b, entryFloor, s.seed());
            }
        }

        // The chamber, in (along, across) coordinates from its center.
        for (int x = s.x() - 17; x <= s.x() + 17; x++) {
            for (int z = s.z() - 17; z <= s.z() + 17; z++) {
                if (!clip.in(x, z)) continue;
                int dx = x - s.x();
                int dz = z - s.z();
                // u and v invert the tunnel mapping (x = u * fx - v * fz, z = u * fz + v * fx), so
                // chamber and tunnel share one along axis.
                nestChamberColumn(clip, x, z, dx * fx + dz * fz, dz * fx - dx * fz, floor,
                        phase1, phase2, pools, s.seed());
            }
        }

        // The throne dais past the center: a soul block on a wall post, flanked by bone pillars.
        for (int u = 4; u <= 10; u++) {
            for (int v = -3; v <= 3; v++) {
                int x = s.x() + u * fx - v * fz;
                int z = s.z() + u * fz + v * fx;
                // The dais is a disc of radius 2.7 around u = 7 at floor + 1. The post at u = 9
                // and the chest at u = 8, v = -2 (hypot 2.24) both stand on it.
                double d = Math.hypot(u - 7.0, v);
                if (d <= 2.7) {
                    clip.set(x, floor + 1, z, st(SwiftBlocks.POLISHED_TIDESTONE));
                }
                if (u == 9 && v == 0) {
                    clip.column(x, z, floor + 2, floor + 3, st(SwiftBlocks.POLISHED_TIDESTONE_WALL));
                    clip.set(x, floor + 4, z, st(SwiftBlocks.SOUL_BLOCK));
                } else if (u == 9 && Math.abs(v) == 2 || u == 10 && Math.abs(v) == 3) {
                    clip.column(x, z, floor + 2, floor + (u == 9 ? 4 : 3), st(Blocks.BONE_BLOCK));
                }
            }
        }

        // Loot chest on the dais, facing back toward the entrance.
        int chestX = s.x() + 8 * fx + 2 * fz;
        int chestZ = s.z() + 8 * fz - 2 * fx;
        clip.set(chestX, floor + 2, chestZ,
                st(Blocks.CHEST).setValue(ChestBlock.FACING, Direction.getApproximateNearest(-fx, 0.0F, -fz)));
        // The chest is filled only in the chunk that placed it. Elsewhere the set was dropped, and
        // the lookup would read a neighbouring chunk.
        if (clip.in(chestX, chestZ)
                && clip.level.getBlockEntity(new BlockPos(chestX, floor + 2, chestZ))
                instanceof ChestBlockEntity chest) {
            // Slots index a 27-slot chest, nine per row, so slots 4, 13 and 22 run down the middle
            // column.
            chest.setItem(4, new ItemStack(Items.ECHO_SHARD, shards));
            chest.setItem(10, new ItemStack(SwiftBlocks.SOUL_BLOCK, 2));
            chest.setItem(13, new ItemStack(SwiftItems.SWIFTLING_SCALE, scales));
            chest.setItem(16, new ItemStack(Items.GOLDEN_APPLE));
            if (disc) {
                chest.setItem(22, new ItemStack(SwiftItems.MUSIC_DISC_LULLABY));
            }
        }

        // Residents as { along, across, height }, all facing the entrance: the monarch first,
        // then three sculk slashers, then tuners.
        double faceX = s.ex() + 0.5;
        double faceZ = s.ez() + 0.5;
        // Height is 2 for residents on the dais disc and 1 on the chamber floor. For example, { 8,
        // 2 } is hypot(1, 2) = 2.24 from u = 7, inside the disc, while { 4, 3 } at 4.24 is
        // outside.
        double[][] residents = {
                { 6.0, 0.0, 2.0 }, { -4.0, -5.0, 1.0 }, { -4.0, 5.0, 1.0 }, { 1.0, 0.0, 1.0 },
                { 8.0, 2.0, 2.0 }, { 4.0, 3.0, 1.0 }
        };
        for (int i = 0; i < residents.length; i++) {
            double rx = s.x() + 0.5 + residents[i][0] * fx - residents[i][1] * fz;
            double rz = s.z() + 0.5 + residents[i][0] * fz + residents[i][1] * fx;
            // Each resident spawns from the chunk holding its own block, so it is created exactly
            // once across all the chunks the court spans.
            if (!clip.in((int) Math.floor(rx), (int) Math.floor(rz))) continue;
            float look = yawToward(rx, rz, faceX, faceZ);
            if (i == 0) {
                spawn(clip, SwiftEntities.MONARCH, rx, floor + residents[i][2], rz, look);
            } else if (i < 4) {
                spawn(clip, SwiftEntities.SCULK_SLASHER, rx, floor + residents[i][2], rz, look);
            } else {
                spawn(clip, SwiftEntities.TUNER, rx, floor + residents[i][2], rz, look);
            }
        }
    }

    /** One column of the tunnel: a framed doorway at a == 0, then steps down one block per row. */
    private static void nestTunnelColumn(Clip clip, int x, int z, int a, int b, int floor, long seed) {
        int ab = Math.abs(b);
        long h = SwiftNoise.hash(seed, x, 10, z);
        if (a <= 0) {
            if (a == 0 && ab == 2) {
                clip.column(x, z, floor + 1, floor + 5, st(SwiftBlocks.POLISHED_TIDESTONE));
            }
            if (a == 0 && ab <= 2) {
                clip.set(x, floor + 6, z, st(SwiftBlocks.POLISHED_TIDESTONE));
            }
            if (a == 0 && (ab == 3 || ab == 0)) {
                clip.column(x, z, floor + (ab == 3 ? 6 : 7), floor + 7, st(Blocks.BONE_BLOCK));
            }
            if (a == 0 && ab <= 1) {
                clip.set(x, floor, z, st(SwiftBlocks.POLISHED_TIDESTONE));
            } else if ((a != 0 || ab != 2) && SwiftNoise.unit(h) < 0.45) {
                clip.set(x, floor, z, st(Blocks.SCULK));
            }
            return;
        }
        // The walkway drops one block per row until a = 16 and stays level for rows 17..19. For
        // example, a = 5 puts the walk at floor - 5.
        int step = floor - Math.min(a, 16);
        if (ab <= 1) {
            // Walkway with four blocks of headroom and a ceiling while still below the entrance.
            clip.set(x, step, z, st(SwiftBlocks.POLISHED_TIDESTONE));
            clip.column(x, z, step + 1, step + 4, st(Blocks.AIR));
            // The ceiling exists only from a = 5 on. Rows 1..4 would put it above the entrance
            // floor, so they get none, and the side walls are capped at floor for the same reason.
            if (step + 5 <= floor) {
                clip.set(x, step + 5, z, st(SwiftBlocks.POLISHED_TIDESTONE));
            }
        } else if (ab == 2) {
            // Side walls.
            clip.column(x, z, step, Math.min(step + 5, floor),
                    st(SwiftNoise.unit(h) < 0.25 ? Blocks.SCULK : SwiftBlocks.POLISHED_TIDESTONE));
        } else if (a <= 4 && SwiftNoise.unit(h) < 0.45) {
            clip.set(x, floor, z, st(Blocks.SCULK));
        }
    }

    /** One column of the chamber: a wavy-edged dome with a shell, pools and a few soul-block lights. */
    private static void nestChamberColumn(Clip clip, int x, int z, int u, int v, int floor,
                                          double phase1, double phase2, double[][] pools, long seed) {
        double d = Math.hypot(u, v);
        double theta = Math.atan2(v, u);
        double radius = 12.5 + 1.2 * Math.sin(3.0 * theta + phase1) + 0.7 * Math.sin(5.0 * theta + phase2);
        // Columns beyond the wall plus 2.5 are left as they are. Columns between the wall and that
        // band only have their existing solid blocks re-skinned.
        if (d >= radius + 2.5) return;
        long h = SwiftNoise.hash(seed, x, 11, z);
        double n = SwiftNoise.unit(h);
        BlockState shell = n < 0.7 ? st(SwiftBlocks.TIDESTONE) : n < 0.9 ? st(Blocks.SCULK) : st(Blocks.DEEPSLATE);

        // Outside the wall: line whatever solid ground there is with the shell.
        if (d >= radius) {
            for (int y = floor - 1; y <= floor + 6; y++) {
                if (!clip.get(x, y, z).isAir()) {
                    clip.set(x, y, z, shell);
                }
            }
            return;
        }

        // Dome height falls from 12 at the center to 4 at the wall. For example, d / radius = 0.6
        // gives 4 + 8 * 0.8 = 10.4, rounded to 10.
        int height = (int) Math.round(4.0 + 8.0 * Math.sqrt(1.0 - d / radius * (d / radius)));
        // Raised ledge along the wall.
        int lift = d >= radius - 1.3 ? 2 : d >= radius - 2.6 ? 1 : 0;
        boolean pool = false;
        double jitter = SwiftNoise.unit(SwiftNoise.mix(h + 1)) * 0.6;
        for (double[] p : pools) {
            if (Math.hypot(u - p[0], v - p[1]) < p[2] + jitter) {
                // A pool replaces the floor only on columns with no ledge. The jitter of 0 to 0.6
                // roughens each pool edge column by column.
                pool = lift == 0;
            }
        }
        if (lift > 0) {
            clip.column(x, z, floor, floor + lift,
                    st(n < 0.8 ? SwiftBlocks.SWIFTSTONE : SwiftBlocks.COBBLED_SWIFTSTONE));
        } else if (pool) {
            clip.set(x, floor - 1, z, st(SwiftBlocks.BLUSH_SAND));
            clip.set(x, floor, z, st(SwiftBlocks.ICHOR));
        } else {
            clip.set(x, floor - 1, z, st(Blocks.DEEPSLATE));
            clip.set(x, floor, z,
                    st(n < 0.48 ? Blocks.DEEPSLATE_TILES
                            : n < 0.78 ? Blocks.SCULK
                            : n < 0.92 ? Blocks.CRACKED_DEEPSLATE_TILES : SwiftBlocks.POLISHED_TIDESTONE));
        }
        clip.column(x, z, floor + lift + 1, floor + height, st(Blocks.AIR));

        // Five ceiling lights on a ring at 45% of the radius.
        boolean light = false;
        for (int i = 0; i < 5; i++) {
            double a = phase1 + i * Math.PI * 2.0 / 5.0;
            // radius here is this column's own wall radius, taken from its bearing. A sum of zero
            // means both rounded coordinates match exactly.
            if (Math.abs(u - Math.round(Math.cos(a) * radius * 0.45))
                    + Math.abs(v - Math.round(Math.sin(a) * radius * 0.45)) == 0) {
                light = true;
            }
        }
        if (light) {
            clip.set(x, floor + height + 1, z, st(SwiftBlocks.SOUL_BLOCK));
        }
        // On a light column the loop starts one block higher so the soul block just placed is not
        // turned to shell. Only solid blocks are lined; air above the dome stays air.
        for (int y = floor + height + (light ? 2 : 1); y <= floor + height + 2; y++) {
            if (!clip.get(x, y, z).isAir()) {
                clip.set(x, y, z, shell);
            }
        }
    }

    // ----------------------------------------------------------------------
    // The Humbler Husk - a hollow carapace shell with a door at the front, banked with tidestone.
    // ----------------------------------------------------------------------

    /** Unit steps for the four horizontal facings, indexed like {@link Direction#from2DDataValue}. */
    private static final int[][] FACING = {{0, 1}, {-1, 0}, {0, -1}, {1, 0}};

    /** Superellipsoid measure (exponent 2.6) in (along, across, up); below 1.0 is inside. */
    private static double blob(double a, double b, double h,
                               double ra, double rb, double rh) {
        return Math.pow(Math.abs(a / ra), 2.6) + Math.pow(Math.abs(b / rb), 2.6)
                + Math.pow(Math.abs(h / rh), 2.6);
    }

    private static void humblerHusk(Clip clip, Site s, RandomSource rand, boolean holdsCenter) {
        int facing = rand.nextInt(4);
        // FACING[facing] is the unit step of Direction.from2DDataValue(facing), so a chest given
        // that facing looks toward the door at a >= 5.
        int lx = FACING[facing][0];
        int lz = FACING[facing][1];
        int floor = s.y();
        int boneMeal = 4 + rand.nextInt(6);
        int scales = 2 + rand.nextInt(3);
        int carrots = 2 + rand.nextInt(3);
        int shards = 1 + rand.nextInt(2);
        boolean melon = rand.nextBoolean();

        for (int x = s.x() - 15; x <= s.x() + 15; x++) {
            for (int z = s.z() - 15; z <= s.z() + 15; z++) {
                if (!clip.in(x, z)) continue;
                int a = (x - s.x()) * lx + (z - s.z()) * lz;   // offset along the facing
                int b = (z - s.z()) * lx - (x - s.x()) * lz;   // offset across the facing
                huskColumn(clip, x, z, a, b, floor, s.seed());
            }
        }

        // Loot chest at the back of the shell.
        int chestX = s.x() - 8 * lx;
        int chestZ = s.z() - 8 * lz;
        clip.set(chestX, floor + 2, chestZ,
                st(Blocks.CHEST).setValue(ChestBlock.FACING, Direction.from2DDataValue(facing)));
        if (clip.in(chestX, chestZ)
                && clip.level.getBlockEntity(new BlockPos(chestX, floor + 2, chestZ))
                instanceof ChestBlockEntity chest) {
            chest.setItem(1, new ItemStack(Items.BONE_MEAL, boneMeal));
            chest.setItem(5, new ItemStack(SwiftItems.SWIFTLING_SCALE, scales));
            chest.setItem(10, new ItemStack(Items.GOLDEN_CARROT, carrots));
            chest.setItem(13, new ItemStack(SwiftBlocks.SOUL_BLOCK));
            chest.setItem(16, new ItemStack(Items.ECHO_SHARD, shards));
            if (melon) {
                chest.setItem(21, new ItemStack(Items.GLISTERING_MELON_SLICE, 2));
            }
        }
    }

    private static void huskColumn(Clip clip, int x, int z, int a, int b, int floor, long seed) {
        long h = SwiftNoise.hash(seed, x, 6, z);
        double halo = SwiftNoise.unit(SwiftNoise.mix(h + 1));
        double boneRoll = SwiftNoise.unit(SwiftNoise.mix(h + 2));
        // x >> 1 floors, so -1 and -2 share cell -1 and the cells stay aligned across zero. Plain
        // division would put -1, 0 and 1 in one cell.
        double moss = SwiftNoise.unit(SwiftNoise.hash(seed, x >> 1, 7, z >> 1));  // sampled per 2x2 cell
        int ab = Math.abs(b);

        // The shell: an outer blob cut off at the front, hollowed by a smaller inner blob.
        int top = Integer.MIN_VALUE;
        boolean open = false;
        for (int k = 0; k <= 13; k++) {
            // k - 1 puts the blob centers one block above the floor. Cutting the outer blob at a >
            // 6 flattens the front. The inner hollow stops at a = 4, which leaves a solid front at
            // a = 5..6 for the door cuts below.
            boolean wall = a <= 6 && blob(a, b, k - 1, 12.0, 9.5, 12.0) < 1.0;
            if (!wall) continue;
            open = true;
            double room = a <= 4 ? blob(a, b, k - 1, 10.0, 7.5, 10.0) : 2.0;
            BlockState block = st(SwiftBlocks.CARAPACE_SHELL);
            if (room < 1.0) {
                if (k == 0) {
                    // Floor: blush sand with bone patches and one froglight.
                    block = a == -7 && ab == 5 ? st(Blocks.OCHRE_FROGLIGHT)
                            : boneRoll < 0.18 ? st(Blocks.BONE_BLOCK) : st(SwiftBlocks.BLUSH_SAND);
                // Bone ribs lining the inside of the shell at three stations.
                } else if ((a == -6 || a == -2 || a == 2) && room >= 0.72) {
                    // room >= 0.72 keeps the ribs to a band just inside the hollow's surface.
                    block = st(Blocks.BONE_BLOCK);
                } else if (a <= -7 && a >= -9 && ab <= 1 && k == 1) {
                    // The bone step the chest sits on.
                    block = st(Blocks.BONE_BLOCK);
                } else {
                    block = st(Blocks.AIR);
                }
            } else if (a >= 5 && k >= 1) {
                // The front: a doorway, a notch in the top and recesses cut into the face.
                boolean doorway = ab <= 2 && k <= 5;
                boolean gable = ab <= 1 && k >= 11;
                boolean seat = a == 6 && (
                        (ab <= 1 && k >= 7)
                                || (ab >= 3 && ab <= 5 && k >= 7 && k <= 9)
                                || (ab >= 5 && ab <= 6 && k <= 3));
                if (doorway || gable || seat) {
                    block = st(Blocks.AIR);
                } else if (a == 6 && ((ab == 3 && k <= 6) || (ab <= 3 && k == 6))) {
                    block = st(Blocks.BONE_BLOCK);  // trim around the doorway
                }
            } else if (room <= 1.6 && (a == -8 || a == -4 || a == 0) && b == 0 && k > 1
                    && blob(a, b, k - 2, 10.0, 7.5, 10.0) < 1.0) {
                // Shroomlights in the ceiling along the centerline.
                block = st(Blocks.SHROOMLIGHT);
            }
            clip.set(x, floor + k, z, block);
            // top ends as the highest non-air k, where the mantle starts.
            if (!block.isAir()) top = k;
        }

        if (open) {
            // Tidestone mantle over the back of the shell, topped with moss and plants.
            int mantle = a > 3 ? 0
                    : (int) (moss * 4.0) - (a > -1 ? 1 : 0);
            // (int) (moss * 4.0) gives 0..3 for moss below 1.0, one less from a = 0 forward, and
            // none past a = 3. For example, moss 0.6 at a = 0 gives 2 - 1 = 1 block.
            int base = top;
            if (mantle <= 0) {
                // With no mantle, only a shell reaching k >= 8 with moss above 0.7 gets moss,
                // which replaces the top shell block.
                if (top >= 8 && moss > 0.7) {
                    clip.set(x, floor + top, z, st(SwiftBlocks.VERDIGRIS_MOSS_BLOCK));
                    huskPlant(clip, x, floor + top + 1, z, halo);
                }
                return;
            }
            for (int k = base + 1; k <= base + mantle; k++) {
                clip.set(x, floor + k, z, st(SwiftBlocks.TIDESTONE));
            }
            if (moss > 0.35) {
                // The moss block replaces the topmost mantle block rather than sitting on it.
                clip.set(x, floor + base + mantle, z, st(SwiftBlocks.VERDIGRIS_MOSS_BLOCK));
                huskPlant(clip, x, floor + base + mantle + 1, z, halo);
            }
            return;
        }
        // Flank banks exist only 8..12 across and -9..4 along, and only on columns the shell does
        // not cover.
        if (ab < 8 || ab > 12 || a < -9 || a > 4) return;

        // Tidestone banks along both flanks, tapering away from the shell.
        int base = 0;
        // For example, a = -2, ab = 8 and moss 0.5 give round(6 + 1) = 7 blocks. Each step
        // outward across drops 0.9, and each step along away from a = -2 drops 0.45.
        int mound = (int) Math.round(6.0 - 0.45 * Math.abs(a + 2) - 0.9 * (ab - 8) + 2.0 * moss);
        if (mound <= 0) return;
        for (int k = base + 1; k <= base + mound; k++) {
            clip.set(x, floor + k, z, st(SwiftBlocks.TIDESTONE));
        }
        if (moss > 0.35) {
            clip.set(x, floor + base + mound, z, st(SwiftBlocks.VERDIGRIS_MOSS_BLOCK));
            huskPlant(clip, x, floor + base + mound + 1, z, halo);
        }
    }

    /** Plants russet grass, tall russet grass or goldfrond into air, chosen by {@code halo}; none above 0.5. */
    private static void huskPlant(Clip clip, int x, int y, int z, double halo) {
        // By halo: below 0.28 short grass, below 0.42 tall russet grass, below 0.5 goldfrond.
        // Two-block plants also need air above.
        if (halo >= 0.5 || !clip.get(x, y, z).isAir()) return;
        if (halo < 0.28) {
            clip.set(x, y, z, st(SwiftBlocks.RUSSET_GRASS));
            return;
        }
        if (!clip.get(x, y + 1, z).isAir()) return;
        // placeAt writes both halves through the level, not through Clip, and huskColumn has
        // already checked the column.
        DoublePlantBlock.placeAt(clip.level,
                (halo < 0.42 ? SwiftBlocks.TALL_RUSSET_GRASS : SwiftBlocks.GOLDFROND).defaultBlockState(),
                new BlockPos(x, y, z), FLAGS);
    }

    // ----------------------------------------------------------------------
    // The Echo Den - a walled ruin held by echo golems, with a raider camp outside its door.
    // ----------------------------------------------------------------------

    private static void echoDen(Clip clip, Site s, RandomSource rand, boolean holdsCenter) {
        // Orientation, camp offset, wall breaches and loot, all rolled once per site.
        int facing = rand.nextInt(4);
        int lx = FACING[facing][0];
        int lz = FACING[facing][1];
        int backDrift = rand.nextInt(9) - 4;
        // Offsets run -5..3, and each breach opens its offset and the next block along. That makes
        // every breach two wide and keeps it within the wall's -6..6 span.
        int[][] breaches = {
                { rand.nextInt(3), rand.nextInt(9) - 5 },   // { wall side, offset along the wall }
                { rand.nextInt(3), rand.nextInt(9) - 5 }
        };
        int emeralds = 2 + rand.nextInt(5);
        int arrows = 6 + rand.nextInt(9);
        boolean crossbow = rand.nextInt(3) == 0;

        // This runs before the walls and camp so it cannot erase them. Radius 26.5 reaches the far
        // end of the camp at a = 26.
        clearAbove(clip, s, 26.5, 12);

        for (int a = -12; a <= 26; a++) {
            for (int b = -12; b <= 12; b++) {
                int x = s.x() + a * lx - b * lz;
                int z = s.z() + a * lz + b * lx;
                if (!clip.in(x, z)) continue;
                // Den columns stop at a = 12; past that lies only camp ground.
                if (a <= 12) denColumn(clip, x, s.y(), z, a, b, breaches, s.seed());
                // Coarse dirt patches around the camp.
                int dx = a - 19, dz = b - backDrift;
                // The camp center is a = 19, b = backDrift. 42 is a squared radius, about 6.5
                // blocks.
                if (dx * dx + dz * dz <= 42
                        && SwiftNoise.unit(SwiftNoise.hash(s.seed(), x, 9, z)) < 0.35) {
                    clip.set(x, s.y(), z, st(Blocks.COARSE_DIRT));
                }
            }
        }

        // Two tents in the camp.
        boolean facingX = lx != 0;
        int[][] hideSpots = { { 20, backDrift - 4 }, { 21, backDrift + 4 } };
        for (int i = 0; i < hideSpots.length; i++) {
            int cx = s.x() + hideSpots[i][0] * lx - hideSpots[i][1] * lz;
            int cz = s.z() + hideSpots[i][0] * lz + hideSpots[i][1] * lx;
            tent(clip, cx, s.y(), cz, facingX, i == 0 ? VanillaTypes.GRAY_WOOL : VanillaTypes.WHITE_WOOL);
        }

        // The campfire.
        int fx = s.x() + 16 * lx - backDrift * lz;
        int fz = s.z() + 16 * lz + backDrift * lx;
        clip.set(fx, s.y() + 1, fz, st(Blocks.CAMPFIRE));
        // A banner on a fence post beside the fire.
        int bx = fx - 2 * lz, bz = fz + 2 * lx;
        clip.column(bx, bz, s.y() + 1, s.y() + 3, st(Blocks.DARK_OAK_FENCE));
        clip.set(bx, s.y() + 4, bz, st(VanillaTypes.BLACK_BANNER));

        // Loot chest and a barrel next to the fire.
        int kx = fx + 2 * lx + 2 * lz, kz = fz + 2 * lz - 2 * lx;
        clip.set(kx, s.y() + 1, kz,
                st(Blocks.CHEST).setValue(ChestBlock.FACING, Direction.from2DDataValue(facing).getOpposite()));
        clip.set(kx + lx, s.y() + 1, kz + lz, st(Blocks.BARREL));
        if (clip.in(kx, kz) && clip.level.getBlockEntity(new BlockPos(kx, s.y() + 1, kz)) instanceof ChestBlockEntity chest) {
            chest.setItem(2, new ItemStack(Items.EMERALD, emeralds));
            chest.setItem(6, new ItemStack(Items.ARROW, arrows));
            chest.setItem(11, new ItemStack(SwiftBlocks.SOUL_BLOCK));
            chest.setItem(15, new ItemStack(Items.BREAD, 3));
            if (crossbow) chest.setItem(22, new ItemStack(Items.CROSSBOW));
        }

        // Four echo golems inside the walls facing the center; the last one is dormant.
        int[][] guards = { { -4, -4 }, { -4, 4 }, { 3, -5 }, { -2, 0 } };
        for (int i = 0; i < guards.length; i++) {
            double gx = s.x() + 0.5 + guards[i][0] * lx - guards[i][1] * lz;
            double gz = s.z() + 0.5 + guards[i][0] * lz + guards[i][1] * lx;
            // Each guard spawns from the chunk holding its own block, so it spawns once per site.
            if (!clip.in((int) Math.floor(gx), (int) Math.floor(gz))) continue;
            EchoGolem golem = spawn(clip, SwiftEntities.ECHO_GOLEM, gx, s.y() + 1, gz,
                    yawToward(gx, gz, s.x() + 0.5, s.z() + 0.5));
            if (golem != null && i == 3) golem.setDormant(true);
        }

        // Pillagers and vindicators around the campfire, facing the den.
        int[][] raiders = { { 17, -2 }, { 17, 2 }, { 15, -1 }, { 15, 2 } };
        for (int i = 0; i < raiders.length; i++) {
            // Offsets are relative to the campfire at a = 16, so raiders[i][0] - 16 is the step
            // along from the fire.
            double ix = fx + 0.5 + (raiders[i][0] - 16) * lx - raiders[i][1] * lz;
            double iz = fz + 0.5 + (raiders[i][0] - 16) * lz + raiders[i][1] * lx;
            if (!clip.in((int) Math.floor(ix), (int) Math.floor(iz))) continue;
            float look = yawToward(ix, iz, s.x() + 0.5, s.z() + 0.5);
            if (i < 2) {
                spawn(clip, VanillaTypes.PILLAGER, ix, s.y() + 1, iz, look);
            } else {
                spawn(clip, VanillaTypes.VINDICATOR, ix, s.y() + 1, iz, look);
            }
        }
    }

    /** One column of the den: corner towers, breached brick walls with a front gate, and the yard. */
    private static void denColumn(Clip clip, int x, int y, int z, int a, int b, int[][] breaches, long seed) {
        int aa = Math.abs(a);
        int ab = Math.abs(b);
        long h = SwiftNoise.hash(seed, x, 8, z);

        // Corner towers with crenellations.
        if (aa >= 7 && aa <= 11 && ab >= 7 && ab <= 11) {
            clip.column(x, z, y, y + 9, st(SwiftBlocks.POLISHED_TIDESTONE));
            // (a + b) & 1 alternates the crenellations, and & on two's complement gives the same
            // parity for negative sums.
            if ((aa == 7 || aa == 11 || ab == 7 || ab == 11) && (a + b & 1) == 0) {
                clip.set(x, y + 10, z, st(SwiftBlocks.TIDESTONE_WALL));
            }
            return;
        }

        boolean wall = aa == 9 && ab <= 6 || ab == 9 && aa <= 6;
        if (wall) {
            // Sides 0..2 can be breached; the front wall (a == 9) holds the gate instead.
            int side = a == -9 ? 0 : b == -9 ? 1 : b == 9 ? 2 : -1;
            int along = side == 0 ? b : a;
            int breach = Integer.MAX_VALUE;
            for (int[] br : breaches) {
                if (br[0] == side && (along == br[1] || along == br[1] + 1)) {
                    // The breach height is 2 or 3. From that height up the wall is air, with a
                    // cobbled block just below. Unbroken columns keep MAX_VALUE, so neither breach
                    // branch fires.
                    breach = 2 + (int) (SwiftNoise.unit(h) * 2.0);
                }
            }
            for (int k = 0; k <= 6; k++) {
                BlockState block;
                // The gate branches come before the breach branches. They cut an opening three
                // wide and four high, framed at ab == 2 and capped by a lintel at k = 5.
                if (a == 9 && ab <= 1 && k >= 1 && k <= 4) {
                    block = st(Blocks.AIR);
                } else if (a == 9 && (ab == 2 && k <= 5 || ab <= 1 && k == 5)) {
                    block = st(SwiftBlocks.CHISELED_SWIFTSTONE);
                } else if (k >= breach) {
                    block = st(Blocks.AIR);
                } else if (k == breach - 1 && breach < 6) {
                    block = st(SwiftBlocks.COBBLED_SWIFTSTONE);
                } else if (k == 6) {
                    block = (a + b & 1) == 0 ? st(SwiftBlocks.SWIFTSTONE_BRICK_WALL) : st(Blocks.AIR);
                } else {
                    block = SwiftNoise.unit(SwiftNoise.mix(h + k)) < 0.2
                            ? st(SwiftBlocks.CRACKED_SWIFTSTONE_BRICKS) : st(SwiftBlocks.SWIFTSTONE_BRICKS);
                }
                clip.set(x, y + k, z, block);
            }
            return;
        }

        if (aa <= 8 && ab <= 8) {
            // The yard floor, with a soul-block post on a small plinth at the center.
            double n = SwiftNoise.unit(h);
            clip.set(x, y, z,
                    st(n < 0.62 ? SwiftBlocks.POLISHED_SWIFTSTONE
                            : n < 0.84 ? SwiftBlocks.COBBLED_SWIFTSTONE : SwiftBlocks.BLUSH_SAND));
            if (aa <= 1 && ab <= 1) {
                clip.set(x, y + 1, z, st(SwiftBlocks.POLISHED_TIDESTONE));
                if (a == 0 && b == 0) {
                    clip.column(x, z, y + 2, y + 3, st(SwiftBlocks.POLISHED_TIDESTONE_WALL));
                    clip.set(x, y + 4, z, st(SwiftBlocks.SOUL_BLOCK));
                }
            }
        } else if (aa <= 12 && ab <= 12 && SwiftNoise.unit(h) < 0.08) {
            // Rubble outside the walls.
            clip.set(x, y + 1, z, st(SwiftBlocks.COBBLED_SWIFTSTONE));
        }
    }

    /** A 5x5 pitched wool tent on a plank floor, its ridge running along x or z. */
    private static void tent(Clip clip, int cx, int y, int cz, boolean alongX, Block wool) {
        for (int a = -2; a <= 2; a++) {
            for (int b = -2; b <= 2; b++) {
                int x = cx + (alongX ? a : b);
                int z = cz + (alongX ? b : a);
                // Roof height is 3 at the ridge (b = 0), 2 at |b| = 1 and 1 at |b| = 2. Only the
                // space under the roof is air, so the outer rows are a single wool course and the
                // planks cover only |b| <= 1.
                int roof = 3 - Math.abs(b);
                for (int yy = y + 1; yy <= y + 3; yy++) {
                    int rel = yy - y;
                    if (rel == roof) {
                        clip.set(x, yy, z, st(wool));
                    } else if (rel < roof) {
                        clip.set(x, yy, z, st(Blocks.AIR));
                    }
                }
                if (Math.abs(b) <= 1) {
                    clip.set(x, y, z, st(Blocks.DARK_OAK_PLANKS));
                }
            }
        }
    }

    // ----------------------------------------------------------------------
    // The Soul Excavation - a dig pit with a raider camp around it.
    // ----------------------------------------------------------------------

    private static void soulExcavation(Clip clip, Site s, RandomSource rand, boolean holdsCenter) {
        int floor = s.y();
        int base = floor - 5;              // pit depth below site grade
        double strutAngle = rand.nextDouble() * Math.PI * 2.0;

        clearAbove(clip, s, 15.5, 8);

        // The pit: round, radius 6.5, floored with swiftstone and cobbled patches.
        for (int x = s.x() - 15; x <= s.x() + 15; x++) {
            for (int z = s.z() - 15; z <= s.z() + 15; z++) {
                double d = dist(x, z, s);
                if (d <= 6.5) {
                    // Clearing from base + 1 through floor removes the grade layer too, so the pit
                    // is five blocks deep with its floor at base.
                    clip.column(x, z, base + 1, floor, st(Blocks.AIR));
                    boolean face = SwiftNoise.unit(SwiftNoise.hash(s.seed(), x, 2, z)) < 0.30;
                    clip.set(x, base, z, st(face ? SwiftBlocks.COBBLED_SWIFTSTONE : SwiftBlocks.SWIFTSTONE));
                } else if (d <= 15.5) {
                    // Trampled floor around the pit: coarse dirt patches under the camp.
                    if (SwiftNoise.unit(SwiftNoise.hash(s.seed(), x, 3, z)) < 0.35) {
                        clip.set(x, floor, z, st(Blocks.COARSE_DIRT));
                    }
                }
            }
        }
        // A few soul blocks just outside the pit edge, at random heights above its floor.
        int souls = 3 + rand.nextInt(3);
        for (int i = 0; i < souls; i++) {
            double a = rand.nextDouble() * Math.PI * 2.0;
            // Radius 7.2 lies just past the pit edge at 6.5 even after rounding, so these blocks are
            // set into the pit wall at base + 1..base + 3.
            int px = s.x() + (int) Math.round(Math.cos(a) * 7.2);
            int pz = s.z() + (int) Math.round(Math.sin(a) * 7.2);
            int py = base + 1 + rand.nextInt(3);
            clip.set(px, py, pz, st(SwiftBlocks.SOUL_BLOCK));
        }
        // A scaffolding column climbing out of the pit.
        int hx = s.x() + (int) Math.round(Math.cos(strutAngle) * 5.5);
        int hz = s.z() + (int) Math.round(Math.sin(strutAngle) * 5.5);
        // Radius 5.5 is inside the pit, so the column stands on the pit floor and ends one block
        // above grade.
        clip.column(hx, hz, base + 1, floor + 1, st(Blocks.SCAFFOLDING));

        // The camp: three tents around the pit, then a campfire with a chest, barrels, a crafting
        // table and a banner opposite the scaffolding.
        for (int i = 0; i < 3; i++) {
            double a = strutAngle + Math.PI / 2.0 + i * Math.PI * 2.0 / 3.0;
            int cx = s.x() + (int) Math.round(Math.cos(a) * 11.0);
            int cz = s.z() + (int) Math.round(Math.sin(a) * 11.0);
            // Tents sit 90° off the scaffolding and 120° apart. A ridge along x where |cos a| <
            // 0.7 keeps each ridge roughly tangent to the ring.
            tent(clip, cx, floor, cz, Math.abs(Math.cos(a)) < 0.7, i == 0 ? VanillaTypes.GRAY_WOOL : VanillaTypes.WHITE_WOOL);
        }
        // The campfire sits opposite the scaffolding. The pieces around it are offset along fixed
        // world axes and do not turn with strutAngle.
        int cfx = s.x() + (int) Math.round(Math.cos(strutAngle + Math.PI) * 10.0);
        int cfz = s.z() + (int) Math.round(Math.sin(strutAngle + Math.PI) * 10.0);
        clip.set(cfx, floor + 1, cfz, st(Blocks.CAMPFIRE));
        int kx = cfx + 2, kz = cfz;
        clip.set(kx, floor + 1, kz, st(Blocks.CHEST).setValue(ChestBlock.FACING, Direction.WEST));
        clip.set(kx, floor + 1, kz + 1, st(Blocks.BARREL));
        clip.set(kx, floor + 2, kz + 1, st(Blocks.BARREL));
        clip.set(cfx - 2, floor + 1, cfz, st(Blocks.CRAFTING_TABLE));
        // A banner on a fence post.
        clip.column(cfx, cfz - 2, floor + 1, floor + 3, st(Blocks.DARK_OAK_FENCE));
        clip.set(cfx, floor + 4, cfz - 2, st(VanillaTypes.BLACK_BANNER));
        // Loot.
        int soulItems = 1 + rand.nextInt(3);
        int emeralds = 3 + rand.nextInt(6);
        int arrows = 8 + rand.nextInt(9);
        int ironOre = 2 + rand.nextInt(4);
        boolean crossbow = rand.nextBoolean();
        boolean disc = rand.nextInt(6) == 0;
        int scales = 1 + rand.nextInt(3);
        if (clip.in(kx, kz) && clip.level.getBlockEntity(new BlockPos(kx, floor + 1, kz)) instanceof ChestBlockEntity chest) {
            chest.setItem(0, new ItemStack(SwiftBlocks.SOUL_BLOCK, soulItems));
            chest.setItem(4, new ItemStack(Items.EMERALD, emeralds));
            chest.setItem(8, new ItemStack(Items.ARROW, arrows));
            chest.setItem(11, new ItemStack(Items.IRON_INGOT, ironOre));
            chest.setItem(15, new ItemStack(SwiftItems.SWIFTLING_SCALE, scales));
            chest.setItem(19, new ItemStack(Items.BREAD, 4));
            if (crossbow) chest.setItem(22, new ItemStack(Items.CROSSBOW));
            if (disc) chest.setItem(26, new ItemStack(SwiftItems.MUSIC_DISC_LULLABY));
        }

        // Five raiders ringing the pit, facing it: two vindicators, three pillagers. Spawned only
        // from the chunk holding the center.
        if (holdsCenter) {
            for (int i = 0; i < 5; i++) {
                double a = strutAngle + i * Math.PI * 2.0 / 5.0;
                double px = s.x() + 0.5 + Math.cos(a) * 9.0;
                double pz = s.z() + 0.5 + Math.sin(a) * 9.0;
                float look = yawToward(px, pz, s.x(), s.z());
                if (i < 2) {
                    spawn(clip, VanillaTypes.VINDICATOR, px, floor + 1, pz, look);
                } else {
                    spawn(clip, VanillaTypes.PILLAGER, px, floor + 1, pz, look);
                }
            }
        }
    }

}
