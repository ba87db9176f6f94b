package com.elvolin.swift.effect;

import com.elvolin.swift.registry.SwiftDamageTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Soul burn, taken from standing in ichor: harmful, it hurts with ichor damage once a second, and
 * twice as often per level above the first.
 */
public class SoulBurnEffect extends MobEffect {
    /** Ticks between hurts at amplifier 0. */
    private static final int INTERVAL = 20;

    public SoulBurnEffect() {
        super(MobEffectCategory.HARMFUL, 0xB23BD8);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Amplifier 1 halves the interval to 10 ticks; from amplifier 5 on it hurts every tick.
        int interval = INTERVAL >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        entity.hurtServer(level, SwiftDamageTypes.source(level, SwiftDamageTypes.ICHOR), 1.0F);
        // Returning true keeps the effect; it runs out with its duration.
        return true;
    }
}
