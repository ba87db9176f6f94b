// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType (plain host stand-in).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
