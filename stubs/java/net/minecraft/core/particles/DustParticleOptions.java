// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions (coloured dust).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
