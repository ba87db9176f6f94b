package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
 * A barb shed from a Sentinel's crest. It leaves wide of its target and bends in toward it, hurts
 * what it hits and breaks on anything solid.
 */
public class CrestBarb extends ThrowableProjectile {
    /** The barb steers only this long, so a dodge late in its flight still works. */
    private static final int HOMING_TICKS = 30;
    private static final int LIFETIME = 80;
    private static final float DAMAGE = 3.0F;

    private @Nullable UUID targetId;

    public CrestBarb(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** A barb leaving the owner's crest with {@code velocity}, bending toward {@code target}. */
    public static CrestBarb shoot(LivingEntity owner, LivingEntity target, Vec3 velocity) {
        CrestBarb barb = new CrestBarb(SwiftEntities.CREST_BARB, owner.level());
        barb.setOwner(owner);
        barb.targetId = target.getUUID();
        barb.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.9, owner.getZ());
        barb.setDeltaMovement(velocity);
        return barb;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.01;
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level) {
            if (this.tickCount < HOMING_TICKS && this.targetId != null
                    && level.getEntity(this.targetId) instanceof LivingEntity target) {
                // Turns 8% of the way per tick toward the target's middle, keeping at least the
                // launch speed, so the fan closes in from the sides.
                Vec3 velocity = this.getDeltaMovement();
                Vec3 want = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).subtract(this.position())
                        .normalize().scale(Math.max(0.55, velocity.length()));
                this.setDeltaMovement(velocity.lerp(want, 0.08));
            }
            if (this.tickCount > LIFETIME) {
                this.discard();
            }
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level) {
            Entity victim = hit.getEntity();
            // Barbs pass through their owner, other swiftlings and each other.
            if (victim == this.getOwner() || victim instanceof SwiftlingBase || victim instanceof CrestBarb) {
                return;
            }
            Entity owner = this.getOwner();
            victim.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity l ? l : null), DAMAGE);
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel) {
            this.discard();
        }
    }
}
