/*
 * A short-lived explosive entity is placed by raise, which stores only the owner's UUID. Each tick
 * it falls under its own gravity until it is grounded or resting on a solid-render block. Once
 * tickCount reaches FUSE, the server-side tick calls explode, which damages nearby living
 * non-Swiftlings, plays effects and discards the entity. Hits routed through hurtServer drain a
 * 6-point health pool and can break it first, with no explosion. A barrier loaded from a save is
 * discarded at once.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * A crystal barrier that falls to the floor and explodes after {@link #FUSE}
 * ticks unless it is broken first. This entity supplies a (pickable,
 * attackable) hitbox plus the fuse timer and explosion.
 */
public class TrapBarrier extends Entity {

    /**
     * Ticks before the barrier explodes on its own.
     */
    public static final int FUSE = 60;

    /**
     * RADIUS is used twice: to inflate the block box for the coarse query, and squared (6.25) as
     * the exact distance limit in explode.
     */
    private static final float RADIUS = 2.5F;

    /**
     * Hit points drained by hurtServer. Starting at 6.0, one 6-damage hit or two 3-damage hits
     * break the barrier.
     */
    private float health = 6.0F;

    /**
     * Only the UUID is kept, and the owner is looked up again at explosion time. If that lookup
     * finds no living entity, the blast deals magic damage.
     */
    private @Nullable UUID ownerId;

    public TrapBarrier(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Conjures a barrier at the given spot.
     */
    public static void raise(ServerLevel level, double x, double y, double z, @Nullable LivingEntity owner) {
        TrapBarrier barrier = new TrapBarrier(SwiftEntities.TRAP_BARRIER, level);
        barrier.setPos(x, y, z);
        // A null owner leaves ownerId null, so explode falls back to magic damage.
        barrier.ownerId = owner != null ? owner.getUUID() : null;
        level.addFreshEntity(barrier);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // Falls only while airborne over a block just beneath its feet that isn't solid-render.
        // The -0.08 per tick builds up in the delta movement.
        if (!onGround() && !level().getBlockState(BlockPos.containing(getX(), getY() - 0.01D, getZ())).isSolidRender()) {
            setDeltaMovement(getDeltaMovement().add(0.0D, -0.08D, 0.0D));
            // move resolves collisions and updates onGround, so the fall condition above fails on
            // the tick after landing.
            move(MoverType.SELF, getDeltaMovement());
        }
        // Only the server explodes. tickCount counts from spawn, so the blast fires at tick 60
        // whether or not the barrier has landed.
        if (level() instanceof ServerLevel level && tickCount >= FUSE) {
            explode(level);
        }
    }

    private void explode(ServerLevel level) {
        Entity owner = ownerId != null ? level.getEntity(ownerId) : null;
        DamageSource source = owner instanceof LivingEntity living
                ? damageSources().mobAttack(living) : damageSources().magic();

        // The inflated block box is only a coarse filter whose corners reach past RADIUS. The
        // sphere test below makes the final cut, and Swiftlings and dead entities are excluded
        // here.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(blockPosition()).inflate(RADIUS),
                e -> !(e instanceof SwiftlingBase) && e.isAlive())) {
            // The distance is measured from the entity's position to the barrier's. An entity 2.4
            // blocks away (5.76) is hurt; one 2.6 away (6.76) is not, even though it lies inside
            // the box.
            if (entity.distanceToSqr(this) <= RADIUS * RADIUS) {
                entity.hurtServer(level, source, 6.0F);
            }
        }

        level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.6D, getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.6D, getZ(), 16, 0.4D, 0.5D, 0.4D, 0.08D);
        level.playSound(null, blockPosition(), SwiftSounds.TRAP_BARRIER_EXPLODE, SoundSource.HOSTILE, 1.0F, 1.0F);
        // Discarding after the effects ends ticking, so the explosion happens once.
        discard();
    }

    @Override
    public boolean isPickable() {
        // A removed barrier stops being pickable, so it can no longer be targeted.
        return !isRemoved();
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Damage whose source entity is a Swiftling is ignored, as is any hit on a removed
        // barrier. Returning false reports the hit as not applied.
        if (isRemoved() || source.getEntity() instanceof SwiftlingBase) {
            return false;
        }
        health -= damage;
        level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.HOSTILE, 1.0F, 1.2F);
        // For example, 6 health minus 4 damage leaves 2, giving only the hit sound. A further 2 or
        // more reaches zero and breaks the barrier without exploding.
        if (health <= 0.0F) {
            level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.6D, getZ(), 10, 0.3D, 0.5D, 0.3D, 0.05D);
            level.playSound(null, blockPosition(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 1.0F, 1.0F);
            discard();
        }
        return true;
    }

    /**
     * Rise progress from 0 to 1 over the first six ticks.
     */
    public float rise(float partialTick) {
        // Adding partialTick smooths the value between ticks: tickCount 3 with partialTick 0.5
        // gives 3.5 / 6 ≈ 0.58. The value is clamped to 1 from tick 6 on.
        return Math.min(1.0F, (tickCount + partialTick) / 6.0F);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A barrier read from a save is discarded immediately, so its fuse never resumes after a
        // reload and nothing needs to be written below.
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
