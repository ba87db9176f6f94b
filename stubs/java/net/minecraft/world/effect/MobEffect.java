// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (plain host stand-in).
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffectCategory getCategory() { return category; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }
}
