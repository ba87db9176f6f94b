// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory (plain host stand-in).
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
