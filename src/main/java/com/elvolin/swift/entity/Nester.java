/*
 * A hostile mob that runs its target down, leaps in to bite, then circles before the next leap,
 * and that may sidestep a melee blow instead of taking it. LungeGoal drives the attack cycle: it
 * raises the synced GALLOPING flag, read through isGalloping, while closing in, and clears it
 * while circling or when the goal stops. The bite and the dodge each start a one-shot animation by
 * index through Animated.playAnimation, using the states listed in oneShots.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Nester extends SwiftlingBase {
    /**
     * Animation indices passed to Animated.playAnimation; each value matches its state's position
     * in oneShots (bite at 0, dodge at 1).
     */
    public static final int ANIM_BITE = 0;
    public static final int ANIM_DODGE = 1;

    /**
     * Synced boolean set only by LungeGoal: true while it is more than 3 blocks from its target
     * and not on cooldown.
     */
    private static final EntityDataAccessor<Boolean> GALLOPING =
            SynchedEntityData.defineId(Nester.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState biteState = new AnimationState();
    public final AnimationState dodgeState = new AnimationState();
    /**
     * Order must stay in step with ANIM_BITE and ANIM_DODGE, since those constants are used as
     * indices here.
     */
    private final AnimationState[] oneShots = {biteState, dodgeState};

    public Nester(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                // Steps up full blocks without jumping.
                .add(Attributes.STEP_HEIGHT, 1.1);
    }

    @Override
    protected void registerGoals() {
        // Runs at priority 2 alongside whatever registerCommonGoals adds at the given speed
        // modifier.
        goalSelector.addGoal(2, new LungeGoal());
        registerCommonGoals(0.9);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GALLOPING, false);
    }

    public boolean isGalloping() {
        return entityData.get(GALLOPING);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Sideways dodge: melee hits sometimes throw it aside instead.
        Entity direct = source.getDirectEntity();
        // Only a living entity striking directly can trigger the dodge, and only 25% of the time;
        // projectile hits and hits with no direct entity always go through to normal damage.
        if (direct instanceof LivingEntity && !(direct instanceof Projectile)
                && random.nextFloat() < 0.25F) {
            Vec3 away = position().subtract(direct.position()).normalize();
            // (-z, 0, x) turns the horizontal "away from attacker" vector a quarter turn, so the
            // push goes sideways; the random sign picks left or right at 0.8 strength.
            Vec3 side = new Vec3(-away.z, 0.0, away.x)
                    .scale(random.nextBoolean() ? 0.8 : -0.8);
            // Adds a 0.35 upward hop so the sidestep clears the ground.
            setDeltaMovement(side.add(0.0, 0.35, 0.0));
            Compat.syncVelocity(this);
            Animated.playAnimation(this, ANIM_DODGE);
            // Returning false without calling super means no damage, knockback or hurt sound is
            // applied for this hit.
            return false; // the dodge avoids the blow
        }
        return super.hurtServer(level, source, damage);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.NESTER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.NESTER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.NESTER_DEATH;
    }

    /** Closes to striking range at a gallop, lands point-blank hits and circles between strikes. */
    private class LungeGoal extends Goal {
        /**
         * Ticks left before the next lunge; set to 30 to 49 after each lunge and not reset when
         * the goal restarts, so a pause carries over.
         */
        private int cooldown;
        /**
         * Direction of circling, +1 or -1, rerolled after each lunge.
         */
        private int circleDir = 1;

        LungeGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive();
        }

        @Override
        public void stop() {
            // Clears the gallop flag so it does not stay set after the target is lost.
            entityData.set(GALLOPING, false);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t == null) {
                return;
            }
            getLookControl().setLookAt(t, 30.0F, 30.0F);
            // Squared distance: 9.0 below means 3 blocks, 12.0 about 3.46 blocks.
            double dist = distanceToSqr(t);
            if (cooldown > 0) {
                // Between strikes: circle the target.
                cooldown--;
                entityData.set(GALLOPING, false);
                Vec3 rel = position().subtract(t.position());
                Vec3 tangent = new Vec3(-rel.z, 0.0, rel.x).normalize()
                        .scale(circleDir * 3.0);
                // Steers toward a point 4 blocks out from the target on its own side, shifted 3
                // blocks sideways; that point sits 5 blocks from the target (sqrt(16 + 9)), so
                // re-aiming every tick walks it around the target.
                Vec3 goal = t.position().add(rel.normalize().scale(4.0)).add(tangent);
                getNavigation().moveTo(goal.x, goal.y, goal.z, 1.0);
                return;
            }
            // Gallops whenever farther than 3 blocks, including the short leap from between 3 and
            // about 3.46 blocks.
            entityData.set(GALLOPING, dist > 9.0);
            if (dist > 12.0) {
                if (tickCount % 5 == 0) {
                    // Repaths only every 5th tick at a 1.45 speed modifier while farther than
                    // about 3.46 blocks.
                    getNavigation().moveTo(t, 1.45);
                }
            } else if (onGround()) {
                Vec3 dir = t.position().subtract(position()).normalize();
                // Lunge is a horizontal push of 0.75 toward the target plus a 0.32 hop, and needs
                // ground contact so it cannot chain mid-air.
                setDeltaMovement(dir.x * 0.75, 0.32, dir.z * 0.75);
                Animated.playAnimation(Nester.this, ANIM_BITE);
                playSound(SwiftSounds.NESTER_BITE, 1.0F, 1.0F);
                // Damage lands only within 3 blocks; a lunge from between 3 and about 3.46 blocks
                // plays the bite but deals nothing, yet still starts the cooldown below.
                if (dist < 9.0 && level() instanceof ServerLevel level) {
                    doHurtTarget(level, t);
                }
                cooldown = 30 + random.nextInt(20);
                circleDir = random.nextBoolean() ? 1 : -1;
            }
        }
    }
}
