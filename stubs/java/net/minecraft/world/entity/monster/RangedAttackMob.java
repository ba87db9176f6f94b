// Stand-in for Minecraft's net.minecraft.world.entity.monster.RangedAttackMob (plain host stand-in).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float power);
}
