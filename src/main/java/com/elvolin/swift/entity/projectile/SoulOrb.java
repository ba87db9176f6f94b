/*
 * A homing orb. `toss` places it at four fifths of the owner's height with a velocity the caller
 * supplies. For its first 50 ticks, the server blends that velocity toward the target's middle
 * each tick. It bursts on a block hit, on an eligible entity hit, or after 100 ticks. `burst`
 * damages any hit entity for 3, plays a sound, sends particles, spawns a SoulPool for the owner
 * and discards the orb. On the client it only gives off sparks on about half its ticks.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.entity.misc.SoulPool;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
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
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class SoulOrb extends ThrowableProjectile {
    /**
     * After this many ticks the orb stops steering and flies on with its last velocity.
     */
    private static final int HOMING_TICKS = 50;
    private static final int LIFETIME = 100;

    private @Nullable UUID targetId;

    public SoulOrb(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * The initial velocity is used as given; homing bends it afterwards. The orb is not added to
     * the level here.
     */
    public static SoulOrb toss(LivingEntity owner, LivingEntity target, Vec3 initial) {
        SoulOrb orb = new SoulOrb(SwiftEntities.SOUL_ORB, owner.level());
        orb.setOwner(owner);
        orb.targetId = target.getUUID();
        orb.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.8, owner.getZ());
        orb.setDeltaMovement(initial);
        return orb;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        // Without gravity, only the homing blend changes the path.
        return 0.0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level) {
            // The target is looked up by UUID on every homing tick; while it can't be found, the
            // velocity is left unchanged.
            if (this.tickCount < HOMING_TICKS && this.targetId != null
                    && level.getEntity(this.targetId) instanceof LivingEntity target) {
                Vec3 want = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).subtract(this.position()).normalize().scale(0.45);
                // Moves 12% of the way toward a speed of 0.45 aimed at the target. From rest it
                // reaches 0.054 after one tick and about 0.102 after two, approaching 0.45.
                this.setDeltaMovement(this.getDeltaMovement().lerp(want, 0.12));
            }
            if (this.tickCount > LIFETIME) {
                this.burst(level, null);
            }
        } else if (this.random.nextBoolean()) {
            level().addParticle(SwiftParticles.SOUL_SPARK, this.getX(), this.getY(), this.getZ(), 0.0, 0.01, 0.0);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level) {
            // Hits on the owner, a SwiftlingBase or another orb are ignored, and the orb flies on.
            if (hit.getEntity() != this.getOwner()
                    && !(hit.getEntity() instanceof SwiftlingBase)
                    && !(hit.getEntity() instanceof SoulOrb)) {
                this.burst(level, hit.getEntity());
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel level) {
            this.burst(level, null);
        }
    }

    private void burst(ServerLevel level, @Nullable Entity hit) {
        // Stops a second burst, and a second pool, when two triggers fall on the same tick.
        if (this.isRemoved()) {
            return;
        }
        Entity owner = this.getOwner();
        if (hit != null) {
            hit.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity l ? l : null), 3.0F);
        }
        level.playSound(null, this.blockPosition(), SwiftSounds.SOUL_ORB_BURST, SoundSource.HOSTILE, 1.0F, 1.0F);
        level.sendParticles(SwiftParticles.SOUL_SPARK, this.getX(), this.getY(), this.getZ(), 24, 0.6, 0.3, 0.6, 0.05);
        // A pool is spawned even when nothing was hit. It gets the owner only if the owner is a
        // LivingEntity, and null otherwise.
        SoulPool.spawn(level, this.position(), owner instanceof LivingEntity l ? l : null);
        this.discard();
    }
}
