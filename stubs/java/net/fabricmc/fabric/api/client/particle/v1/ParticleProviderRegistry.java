// Replacement for Fabric API's net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry (small working replacement: keeps factories).
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();

    @FunctionalInterface
    public interface PendingParticleFactory<T extends ParticleOptions> { ParticleProvider<T> create(SpriteSet sprites); }

    private final Map<ParticleType<?>, PendingParticleFactory<?>> factories = new LinkedHashMap<>();

    private ParticleProviderRegistry() {}

    public static ParticleProviderRegistry getInstance() { return INSTANCE; }

    /**
     * Only stores the factory, so callers must fetch it through provider, whereas Fabric API hands
     * registered factories to the particle engine itself.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) { factories.put(type, factory); }

    public Map<ParticleType<?>, PendingParticleFactory<?>> factories() { return factories; }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleProvider<T> provider(ParticleType<T> type, SpriteSet sprites) {
        PendingParticleFactory<T> factory = (PendingParticleFactory<T>) factories.get(type);
        return factory == null ? null : factory.create(sprites);
    }
}
