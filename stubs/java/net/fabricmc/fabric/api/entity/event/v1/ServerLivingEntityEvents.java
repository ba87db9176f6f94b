// Replacement for Fabric API's net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents (after damage).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    /**
     * Only after-damage exists here; Fabric API also has allow-damage and death events.
     */
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(ls -> (entity, source, base, taken, blocked) -> ls.forEach(l -> l.afterDamage(entity, source, base, taken, blocked)));
    private ServerLivingEntityEvents() {}
    @FunctionalInterface public interface AfterDamage { void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked); }
}
