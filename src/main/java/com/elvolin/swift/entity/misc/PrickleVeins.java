/*
 * Roots hostile mobs standing on a small patch of ground for a few seconds. spawn drops the
 * position onto the first block below with a collision shape, searching at most 6 blocks down, and
 * plays a sound. On the server, each tick from SPREAD until LIFETIME ends, every mob accepted by
 * roots within RADIUS horizontally gets a short Slowness and has its horizontal motion zeroed. The
 * client only scatters dust particles, while spread and fade give renderers 0..1 factors over
 * time.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A patch of veins on the ground. After {@link #SPREAD} ticks it roots hostile mobs
 * standing within {@link #RADIUS}: Slowness VII and no horizontal movement. Fades out
 * over the last second of its {@link #LIFETIME}.
 */
public class PrickleVeins extends Entity {

    /**
     * The server discards the veins once tickCount exceeds 80; fade starts rising at tick 60.
     */
    public static final int LIFETIME = 80;

    /**
     * Horizontal radius in blocks; the box query spans ±1.5, and the distance check trims that box
     * to a circle.
     */
    public static final float RADIUS = 1.5f;

    /** Ticks before the veins take hold. */
    public static final int SPREAD = 6;

    public PrickleVeins(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Spawn veins at {@code pos}, snapped down to the ground (up to 6 blocks), with a sound. */
    public static void spawn(ServerLevel level, Vec3 pos, @Nullable LivingEntity owner) {
        BlockPos.MutableBlockPos at = BlockPos.containing(pos).mutable();
        // Steps down while the block below has an empty collision shape, for at most 6 moves.
        // Starting at y 70 over ground topped at 64, it stops at 65; over open air, it stops at
        // 64.
        for (int i = 0; i < 6 && level.getBlockState(at.below())
                .getCollisionShape(level, at.below()).isEmpty(); i++) {
            at.move(0, -1, 0);
        }
        PrickleVeins veins = new PrickleVeins(SwiftEntities.PRICKLE_VEINS, level);
        // Keeps the exact x and z, but takes the snapped y, which is the top face of the ground
        // block.
        veins.setPos(pos.x, at.getY(), pos.z);
        level.addFreshEntity(veins);
        level.playSound(null, at, SwiftSounds.PRICKLE_VEINS, SoundSource.NEUTRAL, 1f, 1f);
    }

    /** Who it roots: living hostile mobs only. */
    public static boolean roots(Entity e) {
        // An entity must be both a Mob and an Enemy, so players and non-hostile mobs are never
        // rooted.
        return e instanceof Mob && e instanceof Enemy && e.isAlive();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            if (this.random.nextInt(2) == 0) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                // Taking the square root of the random value spreads the dust evenly over the disc
                // instead of clumping it at the centre.
                double r = Math.sqrt(this.random.nextDouble()) * RADIUS;
                this.level().addParticle(new DustParticleOptions(0xC060F0, 0.9f),
                        this.getX() + Math.cos(angle) * r, this.getY() + 0.15,
                        this.getZ() + Math.sin(angle) * r,
                        0.0, 0.02, 0.0);
            }
            return;
        }
        // This check comes before the rooting step, so nothing is rooted on the tick the veins
        // disappear.
        if (this.tickCount > LIFETIME) {
            this.discard();
            return;
        }
        if (this.tickCount >= SPREAD) {
            // The box reaches 0.5 below and 1.5 above the patch, so mobs slightly off its level
            // still count.
            AABB area = new AABB(this.getX() - RADIUS, this.getY() - 0.5, this.getZ() - RADIUS,
                    this.getX() + RADIUS, this.getY() + 1.5, this.getZ() + RADIUS);
            List<LivingEntity> caught = this.level().getEntitiesOfClass(LivingEntity.class, area, PrickleVeins::roots);
            for (LivingEntity e : caught) {
                // Uses the mob's own y, so only horizontal distance is compared; the box already
                // bounds the height.
                if (e.position().distanceToSqr(this.getX(), e.getY(), this.getZ()) <= RADIUS * RADIUS) {
                    // Amplifier 6 (Slowness VII) for 10 ticks, with no particles. Because it is
                    // renewed every tick, it holds while the mob stays inside and ends within half
                    // a second after it leaves.
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 6, false, false));
                    Vec3 v = e.getDeltaMovement();
                    // Zeroes x and z motion and keeps only downward y motion, so a rooted mob can
                    // still fall but can't walk or jump.
                    e.setDeltaMovement(0, Math.min(0, v.y), 0);
                }
            }
        }
    }

    /** Spread phase 0..1. */
    public float spread(float partialTicks) {
        // Reaches 1 at tick 6 and stays there; for example, tickCount 3 with partial 0 gives 0.5.
        return Math.min(1f, (this.tickCount + partialTicks) / SPREAD);
    }

    /** Final-second fade 0..1. */
    public float fade(float partialTicks) {
        // Stays 0 until tick 60, then rises linearly: tick 70 gives 0.5 and tick 80 gives 1.
        return Math.max(0f, (this.tickCount + partialTicks - (LIFETIME - 20)) / 20f);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
