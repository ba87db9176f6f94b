/*
 * A projectile that falls slowly, fired from a shooter toward the middle of a target. It ends in a
 * puff of spore particles when it hits a block, hits an eligible entity, or lives past 60 ticks.
 * Each of these endings goes through `puff`, which deals 3 damage when an entity was hit, then
 * discards the glob. A guard in `puff` keeps it from running twice. The owner and SwiftlingBase
 * entities are passed through.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;

import net.minecraft.core.particles.ParticleTypes;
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

public class RoamrootGlob extends ThrowableProjectile {
    /**
     * Checked after `super.tick`, so the glob puffs on the first tick its count exceeds 60.
     */
    private static final int LIFETIME = 60;

    public RoamrootGlob(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at three quarters of the owner's height. `shoot` takes the raw offset as a direction
     * and gives speed 1.0 with 1.5 inaccuracy. The glob is not added to the level here.
     */
    public static RoamrootGlob fire(LivingEntity owner, LivingEntity target) {
        RoamrootGlob glob = new RoamrootGlob(SwiftEntities.ROAMROOT_GLOB, owner.level());
        glob.setOwner(owner);
        glob.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.75, owner.getZ());
        Vec3 to = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).subtract(glob.position());
        glob.shoot(to.x, to.y, to.z, 1.0F, 1.5F);
        return glob;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        // Slight gravity bends the path into a shallow arc.
        return 0.005;
    }

    @Override
    public void tick() {
        super.tick();
        // If a hit during this tick's movement already removed the glob, the guard in `puff` turns
        // this call into a no-op.
        if (level() instanceof ServerLevel level && this.tickCount > LIFETIME) {
            this.puff(level, null);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Hits on the owner or a SwiftlingBase do nothing, and the glob keeps flying.
        if (level() instanceof ServerLevel level
                && hit.getEntity() != this.getOwner()
                && !(hit.getEntity() instanceof SwiftlingBase)) {
            this.puff(level, hit.getEntity());
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel level) {
            this.puff(level, null);
        }
    }

    private void puff(ServerLevel level, @Nullable Entity hit) {
        // Prevents a second round of particles and damage when a hit and the lifetime check land
        // on the same tick.
        if (this.isRemoved()) {
            return;
        }
        if (hit != null) {
            Entity owner = this.getOwner();
            hit.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity l ? l : null), 3.0F);
        }
        // Eight particles, spread 0.2 on each axis, with speed 0.02.
        level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, this.getX(), this.getY(), this.getZ(), 8, 0.2, 0.2, 0.2, 0.02);
        this.discard();
    }
}
