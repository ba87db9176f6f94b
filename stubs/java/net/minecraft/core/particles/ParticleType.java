// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType (a registrable particle kind).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {}
