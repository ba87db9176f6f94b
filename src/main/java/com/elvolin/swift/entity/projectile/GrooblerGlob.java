/*
 * A goo glob is thrown by lob on an arc solved for its 0.06 in-flight gravity. In flight it uses
 * the standard projectile tick, and on the server it bursts once older than 200 ticks. Hitting a
 * block snaps its Y down and sets the synced LANDED flag; tick then holds it still, counts the
 * fuse down from 60 and bursts at zero, while clients show goo particles. Hitting any non-owner
 * entity bursts it immediately. burst hurts players within a box, spawns a GooPuddle and discards
 * the glob.
 */
package com.elvolin.swift.entity.projectile;

import com.elvolin.swift.entity.misc.GooPuddle;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Lobbed glob that clings where it lands and bursts when its fuse runs out or
 * when it hits an entity, hurting nearby players and leaving a goo puddle.
 */
public class GrooblerGlob extends ThrowableProjectile {

    /**
     * Synced so both sides switch to the landed branch of tick and drop gravity to zero.
     */
    private static final EntityDataAccessor<Boolean> LANDED = SynchedEntityData.defineId(GrooblerGlob.class,
            EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left after landing. It is decremented on both sides, but burst acts only on the
     * server.
     */
    private int fuse = 60;

    public GrooblerGlob(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public static GrooblerGlob lob(LivingEntity owner, Vec3 target) {
        GrooblerGlob glob = new GrooblerGlob(SwiftEntities.GROOBLER_GLOB, owner.level());
        glob.setOwner(owner);
        // The glob starts at 80% of the owner's height.
        glob.setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.8D, owner.getZ());
        Vec3 d = target.subtract(glob.position());
        double horiz = Math.sqrt(d.x * d.x + d.z * d.z);
        // For example, 11 blocks of horizontal distance give t = 20, while 3 blocks give 5.45,
        // which is raised to 12.
        double t = Math.max(12.0D, horiz / 0.55D); // at least 12 ticks, ~0.55 blocks/tick horizontal
        // This must equal the in-flight gravity returned by getDefaultGravity, or the glob misses
        // the target.
        double g = 0.06D;
        // Vertical speed is solved so gravity lands the glob at the target; for t = 20 and d.y = 0
        // it is 0.5·0.06·400 / 20 = 0.6.
        glob.setDeltaMovement(d.x / t, (d.y + 0.5D * g * t * t) / t, d.z / t);
        return glob;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(LANDED, false);
    }

    public boolean isLanded() {
        return entityData.get(LANDED);
    }

    public int fuse() {
        return fuse;
    }

    @Override
    protected double getDefaultGravity() {
        return isLanded() ? 0.0D : 0.06D;
    }

    @Override
    public void tick() {
        if (isLanded()) {
            setDeltaMovement(Vec3.ZERO);
            // Only baseTick runs, skipping projectile movement and hit checks, so a landed glob
            // cannot hit anything again.
            baseTick();
            fuse--;
            // On the client burst returns early, so only the server's countdown removes the glob.
            if (fuse <= 0) {
                burst();
            } else if (level().isClientSide() && random.nextInt(3) == 0) {
                level().addParticle(SwiftParticles.GOO,
                        getRandomX(0.6D), getY() + 0.3D, getRandomZ(0.6D), 0.0D, 0.02D, 0.0D);
            }
            return;
        }
        super.tick();
        // A glob that never lands bursts once tickCount passes 200.
        if (tickCount > 200 && !level().isClientSide()) {
            burst();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!level().isClientSide()) {
            Vec3 at = hit.getLocation();
            // Y is floored to a whole block level, so a hit at y 64.7 rests at 64.
            setPos(at.x, Math.floor(at.y), at.z);
            entityData.set(LANDED, true);
            playSound(SwiftSounds.GOO_SIZZLE, 0.6F, 1.2F);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        // Every entity except the owner bursts it, Swiftlings included.
        if (!level().isClientSide() && hit.getEntity() != getOwner()) {
            burst();
        }
    }

    private void burst() {
        // Clients and already removed globs do nothing.
        if (!(level() instanceof ServerLevel level) || isRemoved()) {
            return;
        }
        level.playSound(null, blockPosition(), SwiftSounds.GLOB_BURST, SoundSource.HOSTILE, 1.2F, 1.0F);
        level.sendParticles(SwiftParticles.GOO,
                getX(), getY() + 0.4D, getZ(), 40, 1.2D, 0.4D, 1.2D, 0.1D);
        Entity owner = getOwner();
        // Only players are hurt, and only by a box test: the block box inflated by 2.5 is a
        // 6-block cube with no distance check.
        for (Player p : level.getEntitiesOfClass(Player.class, new AABB(blockPosition()).inflate(2.5))) {
            // If the owner is not living, the damage source is built with a null owner.
            p.hurtServer(level, damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), 5.0F);
        }
        GooPuddle.spawn(level, position(), owner instanceof LivingEntity le ? le : null);
        discard();
    }
}
