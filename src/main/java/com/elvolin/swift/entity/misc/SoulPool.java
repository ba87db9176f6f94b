/*
 * Inflicts Soul Burn on creatures standing in a ground patch for 120 ticks. spawn drops the
 * position onto the first block below with a collision shape, searching at most 6 blocks down, and
 * stores the owner's UUID. Each pulse, the server looks up the owner so the effect can be credited
 * to it while it is loaded in this level. Every 10 ticks, the server re-applies a 60-tick Soul
 * Burn to living non-swiftlings within RADIUS horizontally. The client only sprinkles soul sparks
 * over the same disc, and fade gives renderers a 0..1 end-of-life factor.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A pool of soul fire on the ground. For {@link #LIFETIME} ticks it gives Soul Burn,
 * credited to its owner, to every living non-swiftling standing within {@link #RADIUS}.
 * Snapped down to the ground when spawned.
 */
public class SoulPool extends Entity {

    /**
     * The server discards the pool once tickCount exceeds 120; fade begins rising at tick 100.
     */
    public static final int LIFETIME = 120;

    /**
     * Horizontal radius in blocks, checked as a circle around the pool's x and z.
     */
    public static final float RADIUS = 2.0f;

    /**
     * Neither synced nor saved, and read only by the server pulse.
     */
    private @Nullable UUID ownerId;

    public SoulPool(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public static void spawn(ServerLevel level, Vec3 pos, @Nullable LivingEntity owner) {
        BlockPos.MutableBlockPos at = BlockPos.containing(pos).mutable();
        // Same snapping as the vein patch: at most 6 steps down, ending on top of the first block
        // with a collision shape.
        for (int i = 0; i < 6 && level.getBlockState(at.below())
                .getCollisionShape(level, at.below()).isEmpty(); i++) {
            at.move(0, -1, 0);
        }
        SoulPool pool = new SoulPool(SwiftEntities.SOUL_POOL, level);
        pool.setPos(pos.x, at.getY(), pos.z);
        // A null owner is allowed; the effect is then applied with no source entity.
        pool.ownerId = owner != null ? owner.getUUID() : null;
        level.addFreshEntity(pool);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            if (this.random.nextInt(3) == 0) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                double r = Math.sqrt(this.random.nextDouble()) * RADIUS;
                this.level().addParticle(SwiftParticles.SOUL_SPARK,
                        this.getX() + Math.cos(angle) * r, this.getY() + 0.1, this.getZ() + Math.sin(angle) * r,
                        0.0, 0.03, 0.0);
            }
            return;
        }
        if (this.tickCount > LIFETIME) {
            this.discard();
            return;
        }
        // Pulses on every tick whose count is a multiple of 10; the instanceof check also yields a
        // typed ServerLevel for the owner lookup.
        if (this.tickCount % 10 == 0 && this.level() instanceof ServerLevel level) {
            // Looked up fresh on each pulse, so an owner that died or unloaded since spawn gives a
            // null source.
            Entity owner = this.ownerId != null ? level.getEntity(this.ownerId) : null;
            AABB area = new AABB(this.getX() - RADIUS, this.getY() - 0.2, this.getZ() - RADIUS,
                    this.getX() + RADIUS, this.getY() + 1.0, this.getZ() + RADIUS);
            List<LivingEntity> caught = level.getEntitiesOfClass(LivingEntity.class, area,
                    e -> !(e instanceof SwiftlingBase) && e.isAlive());
            for (LivingEntity e : caught) {
                // Compares with the entity's own y, so only horizontal distance matters.
                if (e.position().distanceToSqr(this.getX(), e.getY(), this.getZ()) <= RADIUS * RADIUS) {
                    // The 60-tick effect outlasts the 10-tick gap between pulses, so an entity
                    // standing in the pool stays burning, and keeps burning for up to 60 ticks
                    // after its last pulse.
                    e.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 60, 0), owner);
                }
            }
        }
    }

    /** Final-second fade, 0..1. */
    public float fade(float partialTicks) {
        // Stays 0 until tick 100, then climbs 0.05 per tick; tick 110 gives 0.5.
        return Math.max(0f, (this.tickCount + partialTicks - (LIFETIME - 20)) / 20f);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // The pool never persists: a loaded pool removes itself, and nothing is written on save.
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
