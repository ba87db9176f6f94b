/*
 * A projectile that waits in place before it is fired at a target. The factory `leave` sets the
 * owner, the target's UUID, the delay, the position and a small upward drift. On the server,
 * `tick` damps that drift until the delay tick, then aims once at the target's middle and flies
 * straight. `onHit` drops every collision before the delay. An entity hit deals 4 damage and
 * passes through the owner, SwiftlingBase entities and other feathers; a block hit, or reaching 40
 * ticks past the delay, removes it.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MonarchFeather extends ThrowableProjectile {
    /**
     * The tick on which the feather is aimed and collisions start to count; also the base of the
     * 40-tick lifetime. Stays 12 unless `leave` supplies another value.
     */
    private int delay = 12;
    /**
     * Resolved through the level only on the launch tick; it stays null when the entity is built
     * by the constructor alone, and then the feather never launches.
     */
    private @Nullable UUID targetId;

    public MonarchFeather(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Returns the feather without adding it to the level, so the caller still has to spawn it.
     */
    public static MonarchFeather leave(LivingEntity owner, LivingEntity target, Vec3 at, int delay) {
        MonarchFeather feather = new MonarchFeather(SwiftEntities.MONARCH_FEATHER, owner.level());
        feather.setOwner(owner);
        feather.targetId = target.getUUID();
        feather.delay = delay;
        feather.setPos(at.x, at.y, at.z);
        // Each waiting tick on the server scales this drift by 0.8 (0.02, then 0.016, then
        // 0.0128), so the feather slows almost to a stop.
        feather.setDeltaMovement(0.0, 0.02, 0.0);
        return feather;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        // Zero gravity keeps the waiting feather in place and makes the launched one fly in a
        // straight line.
        return 0.0;
    }

    @Override
    public void tick() {
        // Steering runs before `super.tick`, so a velocity set here is used by this same tick's
        // movement.
        if (level() instanceof ServerLevel level) {
            // The launch needs an exact match on the delay tick; if the target can't be found on
            // that tick, the feather keeps its damped drift until it is discarded.
            if (this.tickCount == this.delay && this.targetId != null && level.getEntity(this.targetId) instanceof LivingEntity target) {
                // Aims at the vertical centre of the target's bounding box; the unit vector scaled
                // by 1.1 gives a speed of 1.1 blocks per tick.
                Vec3 aim = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).subtract(this.position()).normalize();
                this.setDeltaMovement(aim.scale(1.1));
                level.playSound(null, this.blockPosition(), SwiftSounds.MONARCH_FEATHERS, SoundSource.HOSTILE, 0.5F, 1.4F);
            } else if (this.tickCount < this.delay) {
                this.setDeltaMovement(this.getDeltaMovement().scale(0.8));
            }
            // With the default delay of 12, the feather is discarded on tick 53.
            if (this.tickCount > this.delay + 40) {
                this.discard();
            }
        }
        super.tick();
    }

    public boolean hovering() {
        // A squared speed below 0.04 means a speed under 0.2, so this is true while waiting and
        // false right after a launch at 1.1.
        return this.getDeltaMovement().lengthSqr() < 0.04;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level) {
            // Hits on excluded entities do nothing and do not discard the feather, so it flies on
            // through them.
            if (hit.getEntity() != this.getOwner()
                    && !(hit.getEntity() instanceof SwiftlingBase)
                    && !(hit.getEntity() instanceof MonarchFeather)) {
                Entity owner = this.getOwner();
                // The owner counts as the attacker only when it is a LivingEntity; otherwise the
                // damage has no attacker.
                hit.getEntity().hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity l ? l : null), 4.0F);
                level.playSound(null, this.blockPosition(), SwiftSounds.MONARCH_FEATHER_HIT, SoundSource.HOSTILE, 0.7F, 1.0F);
                this.discard();
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!level().isClientSide()) {
            this.discard();
        }
    }

    // Collisions are ignored while the feather is still hovering before launch.
    @Override
    protected void onHit(HitResult result) {
        // A feather that never launched still becomes able to hit things once its delay has
        // passed.
        if (this.tickCount >= this.delay) {
            super.onHit(result);
        }
    }
}
