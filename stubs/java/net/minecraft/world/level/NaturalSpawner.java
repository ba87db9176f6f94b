// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner (plain host stand-in: the one step that places a
// natural spawn of a type at a spot — spawn rules, create, finalizeSpawn with NATURAL, add to the level).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;

public final class NaturalSpawner {
    private NaturalSpawner() { }

    public static <T extends Mob> T spawnAt(ServerLevel level, EntityType<T> type, BlockPos pos) {
        if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.getRandom())) return null;
        T mob = type.create(level, EntitySpawnReason.NATURAL);
        if (mob == null) return null;
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
        level.addFreshEntity(mob);
        return mob;
    }
}
