/*
 * Holds registry keys for two custom damage types and turns them into DamageSource objects. A key
 * is only a name: each source() call looks the type up in the level's damage type registry, and
 * getOrThrow throws if the type is not present there.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public final class SwiftDamageTypes {

    public static final ResourceKey<DamageType> ICHOR =
            ResourceKey.create(Registries.DAMAGE_TYPE, SwiftIds.id("ichor"));
    public static final ResourceKey<DamageType> GOO =
            ResourceKey.create(Registries.DAMAGE_TYPE, SwiftIds.id("goo"));

    private SwiftDamageTypes() {}

    /**
     * Builds a source with no entity attached.
     */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> key) {
        return new DamageSource(level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(key));
    }

    /**
     * direct is the entity that actually hit the target, such as a projectile, and causing is the
     * one responsible for it; either may be null.
     */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> key,
                                      @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(key), direct, causing);
    }
}
