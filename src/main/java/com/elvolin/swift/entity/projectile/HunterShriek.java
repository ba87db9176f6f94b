/*
 * A bolt with no gravity is fired by shoot at a fixed speed toward the target's middle. Clients
 * only draw a spark trail. Each server tick first ends the bolt once it is older than LIFETIME,
 * then searches for a living non-owner non-Swiftling that overlaps a zone growing with age, and
 * strikes the first one found. Direct collisions also go to strike, while a block hit discards the
 * bolt. strike damages the target, pushes it along the bolt's heading and discards the bolt.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.SwiftlingBase;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
 * Soul bolt with no gravity whose strike zone grows as it flies. It strikes
 * the first living target it reaches and vanishes after {@link #LIFETIME}
 * ticks or when it hits a block.
 */
public class HunterShriek extends ThrowableProjectile {

    /**
     * The server discards the bolt on the first tick that tickCount exceeds 22.
     */
    public static final int LIFETIME = 22;

    private static final double SPEED = 0.7D;

    public HunterShriek(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public static HunterShriek shoot(LivingEntity owner, LivingEntity target) {
        HunterShriek shriek = new HunterShriek(SwiftEntities.HUNTER_SHRIEK, owner.level());
        shriek.setOwner(owner);
        shriek.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.7D, owner.getZ());
        // The bolt aims at half the target's height. Normalizing, then scaling, gives the same 0.7
        // blocks per tick at any range.
        Vec3 aim = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D)
                .subtract(shriek.position()).normalize();
        shriek.setDeltaMovement(aim.scale(SPEED));
        return shriek;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0D;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            // client: a soul spark trail
            level().addParticle(SwiftParticles.SOUL_SPARK,
                    getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
            return;
        }
        if (tickCount > LIFETIME) {
            discard();
            return;
        }
        // Contact strike: the strike zone grows as the shot travels.
        double r = radius(tickCount);
        Entity owner = getOwner();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(position(), position()).inflate(r),
                entity -> entity != owner && !(entity instanceof SwiftlingBase) && entity.isAlive())) {
            // A target whose box, widened by 0.1, meets the bolt's 0.8r zone is struck.
            if (e.getBoundingBox().inflate(0.1D).intersects(new AABB(position(), position()).inflate(r * 0.8D))) {
                strike(level, e);
                // Only the first overlapping target is struck, because strike discards the bolt.
                return;
            }
        }
    }

    /**
     * Strike radius for a shot of the given age in ticks; grows each tick.
     */
    public static float radius(float age) {
        // The age is a float so partial ticks can be passed in. At age 22 the radius is 0.35 +
        // 1.21 = 1.56.
        return 0.35F + age * 0.055F;
    }

    private void strike(ServerLevel level, LivingEntity e) {
        // A bolt already removed by an earlier strike does nothing.
        if (isRemoved()) return;
        Entity owner = getOwner();
        e.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), 5.0F);
        // Only the horizontal part of the bolt's heading is used for the push, scaled by 0.9, with
        // a fixed 0.3 upward lift.
        Vec3 push = getDeltaMovement().normalize();
        e.setDeltaMovement(e.getDeltaMovement().add(push.x * 0.9D, 0.3D, push.z * 0.9D));
        Compat.syncVelocity(e);
        level.sendParticles(SwiftParticles.SOUL_SPARK,
                e.getX(), e.getY() + e.getBbHeight() * 0.5D, e.getZ(), 12, 0.4D, 0.4D, 0.4D, 0.05D);
        discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Non-living entities, the owner and Swiftlings get no effect from a direct hit.
        if (level() instanceof ServerLevel level
                && hit.getEntity() instanceof LivingEntity e
                && hit.getEntity() != getOwner() && !(e instanceof SwiftlingBase)) {
            strike(level, e);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        // On the server, any block hit ends the bolt without a strike.
        if (!level().isClientSide()) {
            discard();
        }
    }
}
