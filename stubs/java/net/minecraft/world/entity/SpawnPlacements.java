// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacements (plain host stand-in).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();
    private SpawnPlacements() { }

    public static <T extends Mob> void register(EntityType<T> type, SpawnPlacementTypes placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        if (DATA.put(type, new Data(placement, heightmap, predicate)) != null) throw new IllegalStateException("Spawn placement already registered for " + type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        Data d = DATA.get(type);
        return d == null || ((SpawnPredicate<T>) d.predicate).test(type, level, reason, pos, random);
    }

    public static SpawnPlacementTypes getPlacementType(EntityType<?> type) {
        Data d = DATA.get(type);
        return d == null ? SpawnPlacementTypes.NO_RESTRICTIONS : d.placement;
    }

    private record Data(SpawnPlacementTypes placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) { }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }
}
