// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster (plain host stand-in).
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); xpReward = 5; }

    public static AttributeSupplier.Builder createMonsterAttributes() { return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE); }

    public static boolean checkMonsterSpawnRules(EntityType<? extends Monster> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Minecraft also checks the block below and lets some spawn reasons skip the light test;
        // here only difficulty and light count.
        return level.getDifficulty() != Difficulty.PEACEFUL && isDarkEnoughToSpawn(level, pos, random);
    }

    /** Dark enough: block light within the dimension's limit, and the light there no more than a draw from its spawn light range. */
    private static boolean isDarkEnoughToSpawn(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        DimensionType dim = level.getLevel().dimensionType();
        int most = dim.monsterSpawnLightMin() + random.nextInt(dim.monsterSpawnLightMax() - dim.monsterSpawnLightMin() + 1);
        if (level.getLevel().getSkyLight(pos) > most) return false;
        int block = level.getLevel().getBlockLight(pos);
        return block <= dim.monsterSpawnBlockLightLimit() && block <= most;
    }

    @Override public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
