// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (plain host stand-in).
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) { this.registries = registries; }

    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(registries.lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key), direct, causing);
    }
    /**
     * Each call builds a new DamageSource; vanilla builds one instance for each entity-free type
     * and reuses it.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource playerAttack(net.minecraft.world.entity.player.Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
}
