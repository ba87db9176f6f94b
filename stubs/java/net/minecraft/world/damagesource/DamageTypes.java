// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (plain host stand-in).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only a few of the vanilla damage type keys.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    private DamageTypes() { }
    private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(id)); }
}
