/*
 * Darts are created either by lob, which throws them on a ballistic arc, or by drop, which plants
 * them already stuck. In flight a dart runs the normal ThrowableProjectile tick. Striking a block
 * pins it and sets the synced STUCK flag; from then on tick zeroes motion, counts stuckTicks and
 * emits sparks. On the server, a stuck dart bursts when a living non-Swiftling comes within 0.9
 * blocks or when the fuse runs out. Hitting an eligible entity in flight bursts it at once. burst
 * hurts living entities within RADIUS, except Dartbacks and Swiftlings, then discards the dart.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.Dartback;
import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Lobbed dart that sticks where it lands and smolders, with quickening sparks,
 * before bursting. Anything walking into a stuck dart sets it off early.
 */
public class DartbackDart extends ThrowableProjectile {

    /**
     * Ticks a stuck dart smolders for before it bursts on its own.
     */
    public static final int FUSE = 60;

    /**
     * The same value is the projectile's gravity and the g in lob's launch formula, so the solved
     * arc matches the real fall.
     */
    private static final double GRAVITY = 0.05D;

    /**
     * Squared, this gives 3.24, the distance-squared limit used in burst.
     */
    private static final float RADIUS = 1.8F;

    /**
     * Synced so both sides switch to the stuck branch of tick and so fuse() reports progress.
     */
    private static final EntityDataAccessor<Boolean> STUCK = SynchedEntityData.defineId(DartbackDart.class,
            EntityDataSerializers.BOOLEAN);

    /**
     * Ticks since sticking. It is incremented on both sides in tick, while only the server acts on
     * it.
     */
    private int stuckTicks;

    public DartbackDart(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Lobs a dart in an arc that lands at the given point.
     */
    public static DartbackDart lob(LivingEntity owner, Vec3 at) {
        DartbackDart dart = new DartbackDart(SwiftEntities.DARTBACK_DART, owner.level());
        dart.setOwner(owner);
        // Launches 0.3 blocks above the top of the owner's bounding box.
        Vec3 from = owner.position().add(0.0D, owner.getBbHeight() + 0.3D, 0.0D);
        dart.setPos(from);
        // Flight time in ticks, chosen from 22 to 29.
        double t = 22 + owner.getRandom().nextInt(8);
        Vec3 d = at.subtract(from);
        // Horizontal speed is distance over time. The vertical speed adds half g·t² so gravity
        // brings the dart down to at.y after t ticks; for example, t = 22 and d.y = -2 give (-2 +
        // 12.1) / 22 ≈ 0.46.
        dart.setDeltaMovement(d.x / t, (d.y + 0.5D * GRAVITY * t * t) / t, d.z / t);
        return dart;
    }

    /**
     * Plants an already stuck dart at the given spot.
     */
    public static DartbackDart drop(LivingEntity owner, Vec3 at) {
        DartbackDart dart = new DartbackDart(SwiftEntities.DARTBACK_DART, owner.level());
        dart.setOwner(owner);
        // Height is taken from the owner's feet plus 0.1, ignoring at.y.
        dart.setPos(at.x, owner.getY() + 0.1D, at.z);
        dart.setXRot(-60.0F);
        dart.setYRot(owner.getRandom().nextFloat() * 360.0F);
        // Setting STUCK before spawning makes the dart skip flight entirely, with stuckTicks
        // starting at 0.
        dart.entityData.set(STUCK, true);
        return dart;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STUCK, false);
    }

    public boolean isStuck() {
        return entityData.get(STUCK);
    }

    /**
     * Smolder progress from 0 to 1 while stuck.
     */
    public float fuse(float partialTick) {
        // For example, 30 stuck ticks give 0.5. A dart still in flight reports 0.
        return isStuck() ? Math.min(1.0F, (stuckTicks + partialTick) / FUSE) : 0.0F;
    }

    @Override
    protected double getDefaultGravity() {
        return GRAVITY;
    }

    @Override
    public void tick() {
        // Only a flying dart uses the projectile tick; a stuck one gets no movement or hit
        // detection from it.
        if (!isStuck()) {
            super.tick();
            return;
        }
        setDeltaMovement(Vec3.ZERO);
        stuckTicks++;
        if (level() instanceof ServerLevel level) {
            // Smolder sparks quicken as the fuse runs down.
            if (stuckTicks % Math.max(2, 12 - stuckTicks / 6) == 0) {
                level.sendParticles(new DustParticleOptions(0xFF4A60, 0.9F),
                        getX(), getY() + 0.3D, getZ(), 1, 0.05D, 0.05D, 0.05D, 0.0D);
            }
            // Tripwire: anything walking into it sets it off early.
            boolean touched = !level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(blockPosition()).inflate(0.4D),
                    e -> e.isAlive() && !(e instanceof SwiftlingBase) && !e.isSpectator()
                            && e.distanceToSqr(this) < 0.81D).isEmpty();
            // Both the touch trigger and the fuse are checked only on the server.
            if (touched || stuckTicks >= FUSE) {
                burst(level);
            }
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // The owner, Swiftlings and other darts do not set it off. Any other entity bursts it on
        // contact, even in flight.
        if (level() instanceof ServerLevel level
                && hit.getEntity() != getOwner() && !(hit.getEntity() instanceof SwiftlingBase)
                && !(hit.getEntity() instanceof DartbackDart)) {
            burst(level);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        // Only the first block hit pins the dart. The isStuck check keeps later hits from
        // re-sticking it.
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel level && !isStuck()) {
            // Stick at the impact point.
            Vec3 at = hit.getLocation();
            // The dart is moved to the exact impact point before its motion is zeroed.
            setPos(at.x, at.y, at.z);
            setDeltaMovement(Vec3.ZERO);
            entityData.set(STUCK, true);
            level.playSound(null, blockPosition(), SwiftSounds.DARTBACK_DART_STICK, SoundSource.HOSTILE, 0.8F, 1.0F);
        }
    }

    private void burst(ServerLevel level) {
        // A second burst call on an already removed dart does nothing.
        if (isRemoved()) {
            return;
        }
        Entity owner = getOwner();
        // A living owner is credited through mobProjectile; otherwise the damage is magic.
        DamageSource source = owner instanceof LivingEntity living
                ? damageSources().mobProjectile(this, living) : damageSources().magic();
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(blockPosition()).inflate(RADIUS),
                e -> e.isAlive() && !(e instanceof Dartback) && !(e instanceof SwiftlingBase))) {
            if (entity.distanceToSqr(this) <= RADIUS * RADIUS) {
                entity.hurtServer(level, source, 4.0F);
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.3D, getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(new DustParticleOptions(0xFF4A60, 1.4F),
                getX(), getY() + 0.3D, getZ(), 12, 0.5D, 0.3D, 0.5D, 0.0D);
        level.playSound(null, blockPosition(), SwiftSounds.DARTBACK_DART_EXPLODE, SoundSource.HOSTILE, 1.0F, 1.0F);
        discard();
    }
}
