/*
 * Simulates a small flying flock on the server. Each Trill keeps a roaming goal point and steers
 * toward it, mixing in cohesion, alignment and separation from other Trills within 10 blocks; its
 * speed is then capped and its yaw set from its heading. finalizeSpawn picks a synced colour
 * variant, which members of one spawn group share through FlockData, and lifts the spawn into the
 * air. tick damps vertical speed on both sides and runs the flight animation on the client, while
 * long-lived Trills far from players slowly despawn.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Trill: an ambient flocking bird that flies between random airborne goals, steering with
 * its nearby flock. It cannot be pushed or picked, and only invulnerability-bypassing damage
 * hurts it.
 */
public class Trill extends AmbientCreature {
    /**
     * Synced to clients; holds 0 to 2 from finalizeSpawn and is saved under "Variant".
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(Trill.class,
            EntityDataSerializers.INT);

    public final AnimationState flyState = new AnimationState();
    /**
     * The current roaming target. It is null until the first AI step picks one, and it is not
     * saved, so a reloaded Trill picks a fresh one.
     */
    private @Nullable Vec3 goal;

    public Trill(EntityType<? extends AmbientCreature> type, Level level) {
        super(type, level);
        // -- it flies freely; no gravity ------
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.FLYING_SPEED, 0.6D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
    }

    public int getVariant() {
        return entityData.get(VARIANT);
    }

    /** Spawn-group data carrier so a freshly formed flock shares one variant. */
    private record FlockData(int variant, long seed) implements SpawnGroupData {
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Group data returned here is handed to the next spawn of the same group, so the first
        // Trill rolls the variant and the rest reuse it.
        FlockData flock = groupData instanceof FlockData f ? f : new FlockData(random.nextInt(3), random.nextLong());
        entityData.set(VARIANT, flock.variant());
        // -- lift the spawn 6 to 11 blocks into the air -
        setPos(getX(), getY() + 6 + random.nextInt(6), getZ());
        super.finalizeSpawn(level, difficulty, spawnReason, flock);
        return flock;
    }

    @Override
    public void tick() {
        super.tick();
        // -- damp vertical motion -----------
        setDeltaMovement(getDeltaMovement().multiply(1.0D, 0.8D, 1.0D));
        if (level().isClientSide()) {
            flyState.startIfStopped(tickCount);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Other Trills within 10 blocks of its box; this list drives both goal sharing and the
        // steering terms below.
        List<Trill> flock = level.getEntitiesOfClass(Trill.class, getBoundingBox().inflate(10.0D),
                t -> t != this);
        // -- steer gently toward a roaming goal, with a soft pull to the flock
        if (goal == null || position().distanceToSqr(goal) < 4.0D || random.nextInt(160) == 0) {
            // The goal is re-picked when missing, when within 2 blocks (4 squared), or on a 1 in
            // 160 roll. Two times in three it copies the first flockmate's goal, which draws the
            // flock toward one target.
            if (!flock.isEmpty() && flock.get(0).goal != null && random.nextInt(3) != 0) {
                goal = flock.get(0).goal;
            } else {
                // Otherwise it picks a random column up to 24 blocks away on each axis
                // (nextInt(49) - 24 gives -24 to 24), with the goal 6 to 17 blocks above that
                // column's top motion-blocking block.
                BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                        BlockPos.containing(getX() + random.nextInt(49) - 24.0,
                                0, getZ() + random.nextInt(49) - 24.0));
                goal = new Vec3(ground.getX() + 0.5D,
                        ground.getY() + 6 + random.nextInt(12), ground.getZ() + 0.5D);
            }
        }
        // Base pull of 0.05 toward the goal; goal is non-null here because the branch above always
        // sets it when it is null.
        Vec3 steer = goal.subtract(position()).normalize().scale(0.05D);
        if (!flock.isEmpty()) {
            Vec3 center = Vec3.ZERO;
            Vec3 heading = Vec3.ZERO;
            Vec3 away = Vec3.ZERO;
            for (Trill t : flock) {
                center = center.add(t.position());
                heading = heading.add(t.getDeltaMovement());
                double d = t.distanceToSqr(this);
                // Separation applies only under about 1.1 blocks (1.2 squared) and weights by 1/d,
                // with d floored at 0.1. Two birds 0.5 blocks apart (d = 0.25) push with their
                // offset scaled by 4.
                if (d < 1.2D) {
                    away = away.add(position().subtract(t.position()).scale(1.0D / Math.max(0.1D, d)));
                }
            }
            // Cohesion is the flock centre minus the Trill's own position, times 0.01; alignment
            // is the mean flockmate velocity times 0.08; separation is added times 0.03.
            center = center.scale(1.0D / flock.size()).subtract(position()).scale(0.01D);
            heading = heading.scale(1.0D / flock.size()).scale(0.08D);
            steer = steer.add(center).add(heading).add(away.scale(0.03D));
        }
        Vec3 v = getDeltaMovement().add(steer);
        double speed = v.length();
        // Caps speed at 0.45 and keeps the direction: a velocity of length 0.9 is halved.
        if (speed > 0.45D) v = v.scale(0.45D / speed);
        setDeltaMovement(v);
        // Turns the heading into Minecraft yaw, where 0 faces +Z. Moving along +Z gives atan2 of
        // 90 degrees, minus 90, so 0.
        setYRot((float) (Mth.atan2(v.z, v.x) * Mth.RAD_TO_DEG) - 90.0F);
        yBodyRot = getYRot();

        // -- after two minutes, occasionally despawn when no player is near ---
        if (tickCount > 20 * 120 && random.nextInt(200) == 0 && level.getNearestPlayer(this, 32.0D) == null) {
            discard();
        }
    }

    // -- guard rails ------------------------------------------------------
    /**
     * Only damage that bypasses invulnerability hurts it.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurtServer(level, source, damage);
        }
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", getVariant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as variant 0.
        entityData.set(VARIANT, input.getIntOr("Variant", 0));
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Returns null two times in three, so most ambient sound attempts stay silent.
        return random.nextInt(3) == 0 ? SwiftSounds.TRILL_AMBIENT : null;
    }

    @Override
    protected float getSoundVolume() {
        return 0.35F;
    }
}
