/*
 * Goo is spat by spit using the built-in shoot, aimed slightly upward so its light 0.03 gravity
 * arc reaches the target. On the server, three events call splat: a block hit, a hit on a
 * non-owner non-Swiftling entity, or passing LIFETIME. splat damages and slows only when an entity
 * was hit, then plays effects and discards the goo.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Spat goo with a shallow arc: it splats on the first thing it hits, hurting
 * and slowing living targets, or on its own after {@link #LIFETIME} ticks.
 */
public class HurlerGoo extends ThrowableProjectile {

    /**
     * The goo splats with no target on the first tick that tickCount exceeds 80.
     */
    private static final int LIFETIME = 80;

    public HurlerGoo(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public static HurlerGoo spit(LivingEntity owner, LivingEntity target) {
        HurlerGoo goo = new HurlerGoo(SwiftEntities.HURLER_GOO, owner.level());
        goo.setOwner(owner);
        goo.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.6D, owner.getZ());
        // The aim point is at 40% of the target's height.
        Vec3 to = target.position().add(0.0D, target.getBbHeight() * 0.4D, 0.0D).subtract(goo.position());
        double flat = Math.sqrt(to.x * to.x + to.z * to.z);
        // 18% of the horizontal distance is added to the vertical aim, so a target 10 blocks away
        // is aimed 1.8 blocks higher. The goo is shot at speed 0.9 with 2.0 inaccuracy.
        goo.shoot(to.x, to.y + flat * 0.18D, to.z, 0.9F, 2.0F);
        return goo;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03D;
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level && tickCount > LIFETIME) {
            splat(level, null);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level
                && hit.getEntity() != getOwner() && !(hit.getEntity() instanceof SwiftlingBase)) {
            splat(level, hit.getEntity());
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel level) {
            splat(level, null);
        }
    }

    private void splat(ServerLevel level, @Nullable Entity hit) {
        // A goo already removed by an earlier splat call does nothing.
        if (isRemoved()) {
            return;
        }
        Entity owner = getOwner();
        if (hit != null) {
            // Any hit entity takes 3 damage, but only a living one also gets the slowness.
            hit.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), 3.0F);
            if (hit instanceof LivingEntity living) {
                // Slowness amplifier 1 (Slowness II) lasts 60 ticks, with the owner as the
                // effect's source.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), owner);
            }
        }
        level.playSound(null, blockPosition(), SwiftSounds.HURLER_GOO_SPLAT, SoundSource.HOSTILE, 1.0F, 1.0F);
        level.sendParticles(new DustParticleOptions(0x4A8CEC, 1.3F), getX(), getY(), getZ(), 16, 0.4D, 0.2D, 0.4D, 0.0D);
        discard();
    }
}
