// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner (plain host stand-in: the natural spawn step the server runs
// each tick in the chunks within the simulation distance of each player: per chunk and category under its cap, a spot, the biome there, a weighted entry,
// a pack of min..max sharing one SpawnGroupData, each through the spawn rules, create, finalizeSpawn with NATURAL, add to the level).
package net.minecraft.world.level;

import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {
    /** The square of chunks around a player that a category's cap is for, and the nearest player's distance a spawn keeps, in blocks. */
    private static final int SQUARE = 17 * 17, NEAR = 24, FAR = 128;

    private NaturalSpawner() { }

    /** The step for one level, once a tick (ServerLevel.tick), in the chunks it holds around its players. */
    public static void spawnForLevel(ServerLevel level, Set<ChunkPos> near) {
        if (near.isEmpty()) return;
        RandomSource random = level.getRandom();
        int[] count = new int[MobCategory.values().length];
        // Mobs whose persistence is required (a site's, a boss) do not count against the caps.
        for (Entity e : level.getAllEntities()) if (!e.isRemoved() && !(e instanceof Mob m && m.isPersistenceRequired())) count[e.getType().getCategory().ordinal()]++;
        for (ChunkPos chunk : near) for (MobCategory category : MobCategory.values()) {
            // The cap is per the full square of chunks around a player, so a shorter simulation distance holds fewer mobs.
            if (count[category.ordinal()] >= category.cap * near.size() / SQUARE) continue;
            int x = chunk.getMinBlockX() + random.nextInt(16), z = chunk.getMinBlockZ() + random.nextInt(16);
            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            count[category.ordinal()] += spawnPack(level, category, new BlockPos(x, level.getMinY() + random.nextInt(top - level.getMinY() + 1), z), random);
        }
    }

    /** One weighted entry of the spot's biome, a pack of min..max around the spot sharing one SpawnGroupData; how many spawned. */
    private static int spawnPack(ServerLevel level, MobCategory category, BlockPos start, RandomSource random) {
        Holder<Biome> biome = level.getBiome(start);
        List<Biome.Spawner> entries = biome == null ? List.of() : biome.value().spawners.getOrDefault(category, List.of());
        int total = 0;
        for (Biome.Spawner s : entries) total += s.weight();
        if (total <= 0) return 0;
        int roll = random.nextInt(total);
        Biome.Spawner entry = entries.get(0);
        for (Biome.Spawner s : entries) { entry = s; if ((roll -= s.weight()) < 0) break; }
        SpawnGroupData group = null;
        BlockPos pos = start;
        int spawned = 0;
        for (int i = entry.minCount() + random.nextInt(entry.maxCount() - entry.minCount() + 1); i > 0; i--) {
            if (level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4) && fits(level, entry.type(), pos)
                    && SpawnPlacements.checkSpawnRules(entry.type(), level, EntitySpawnReason.NATURAL, pos, random)
                    && entry.type().create(level, EntitySpawnReason.NATURAL) instanceof Mob mob) {
                mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
                group = mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, group);
                level.addFreshEntity(mob);
                spawned++;
            }
            pos = pos.offset(random.nextInt(6) - random.nextInt(6), 0, random.nextInt(6) - random.nextInt(6));
        }
        return spawned;
    }

    /** Room for the mob: NEAR to FAR blocks from the nearest player, its blocks free of collision and fluid, and ground under one that stands. */
    private static boolean fits(ServerLevel level, EntityType<?> type, BlockPos pos) {
        Player nearest = level.getNearestPlayer(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, -1, null);
        double d = nearest.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (d < NEAR * NEAR || d > FAR * FAR || !level.getFluidState(pos).isEmpty()) return false;
        for (int dy = 0; dy < type.getDimensions().height(); dy++) if (level.getBlockState(pos.above(dy)).blocksMotion()) return false;
        return SpawnPlacements.getPlacementType(type) != SpawnPlacementTypes.ON_GROUND || level.getBlockState(pos.below()).blocksMotion();
    }
}
