package com.elvolin.swift.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A diamond spear tempered in ichor. It shimmers like an enchanted item, and what it hits glows
 * for a few seconds, as after a spectral arrow. Its spear stats come from its properties.
 */
public class SpectralSpearItem extends Item {
    /** Glowing lasts 5 seconds after a hit. */
    private static final int GLOW_TICKS = 100;

    public SpectralSpearItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_TICKS, 0), attacker);
    }
}
