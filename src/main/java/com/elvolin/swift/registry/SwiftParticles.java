/*
 * Registers three simple particle types from Fabric's factory under the mod's namespace as static
 * fields, so they register when the class is first initialized.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class SwiftParticles {
    private SwiftParticles() {}

    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, SwiftIds.id(name),
                FabricParticleTypes.simple());
    }

    public static final SimpleParticleType MOTE = register("mote");
    public static final SimpleParticleType SOUL_SPARK = register("soul_spark");
    public static final SimpleParticleType GOO = register("goo");

    /**
     * Empty body; calling it is enough to force the registrations above.
     */
    public static void init() {}
}
