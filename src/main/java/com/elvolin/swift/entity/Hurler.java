/*
 * Defines a slow ranged mob that keeps its distance and lobs goo at its target. SpitGoal is a
 * small state machine on its ticks field. At -1 it positions itself: it backs off from a target
 * closer than 4 blocks, otherwise it stands and waits for spitCooldown. Once loading starts, a
 * 36-tick load-and-spit sequence ends by refilling spitCooldown, which tick counts down on the
 * server. A hit from an entity shoves the mob away from the attacker, and with no target it now
 * and then plays its load animation and sound.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.projectile.HurlerGoo;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Hurler extends SwiftlingBase {

    public static final int ANIM_LOAD = 0;
    public static final int ANIM_SPIT = 1;

    public final AnimationState loadState = new AnimationState();
    public final AnimationState spitState = new AnimationState();

    /**
     * Ordered so ANIM_LOAD and ANIM_SPIT match their states' positions.
     */
    private final AnimationState[] oneShots = {loadState, spitState};

    private int spitCooldown = 30;

    public Hurler(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new SpitGoal());
        registerCommonGoals(0.8);
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level) {
            if (spitCooldown > 0) spitCooldown--;
            // Occasionally plays the load animation while it has no target.
            if (getTarget() == null && !isNoAi() && random.nextInt(400) == 0) {
                Animated.playAnimation(this, ANIM_LOAD);
                level.playSound(null, blockPosition(), SwiftSounds.HURLER_LOAD, SoundSource.HOSTILE, 0.6f, 1.0f);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        if (hurt && source.getEntity() != null && isAlive()) {
            Vec3 away = position().subtract(source.getEntity().position()).multiply(1, 0, 1);
            // The guard skips the shove when the attacker is straight above or at the same spot,
            // where the flattened vector is near zero and gives no direction to normalize.
            if (away.lengthSqr() > 1.0e-4) {
                away = away.normalize();
                // Adds to the current velocity rather than replacing it: 0.8 horizontally away
                // from the attacker plus 0.3 up.
                setDeltaMovement(getDeltaMovement().add(away.x * 0.8, 0.3, away.z * 0.8));
                Compat.syncVelocity(this);
            }
        }
        return hurt;
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.HURLER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.HURLER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.HURLER_DEATH;
    }

    /**
     * Ranged goo spitter: backs off from a close target, loads for a beat,
     * then spits a goo projectile at it.
     */
    private class SpitGoal extends Goal {
        /**
         * -1 marks the positioning phase; 0 and above count ticks of a spit already under way.
         */
        private int ticks = -1;

        SpitGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive()
                    && distanceToSqr(t) < 256.0
                    && getSensing().hasLineOfSight(t);
        }

        @Override
        public boolean canContinueToUse() {
            // Once loading has begun, the goal is not dropped when the target leaves the 16-block
            // range or line of sight.
            return ticks >= 0 || canUse();
        }

        @Override
        public void stop() {
            ticks = -1;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            // Resetting to -1 makes canContinueToUse fall back to canUse, which fails without a
            // target, so the goal stops.
            if (t == null) { ticks = -1; return; }
            getLookControl().setLookAt(t, 30, 30);
            double d = distanceToSqr(t);

            if (ticks < 0) {
                // Keep the lobbing distance.
                if (d < 16.0) {
                    // Inside 4 blocks (16 squared) the mob paths at speed 1.2 to a point 6 blocks
                    // further from the target along the horizontal line through both, and checks
                    // again every tick.
                    Vec3 away = position().subtract(t.position()).multiply(1, 0, 1).normalize().scale(6.0);
                    getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, 1.2);
                    return;
                }
                getNavigation().stop();
                // Waits here, stopped and facing the target, until spitCooldown reaches zero.
                if (spitCooldown > 0) return;
                ticks = 0;
                Animated.playAnimation(Hurler.this, ANIM_LOAD);
                playSound(SwiftSounds.HURLER_LOAD, 1.0f, 1.0f);
                return;
            }

            // Timeline from the load: at tick 20 the spit animation plays, with a 0.42 hop if
            // grounded. At tick 26 the goo spawns, and at tick 36 the goal returns to positioning
            // with a 50 to 79 tick cooldown.
            ticks++;
            if (ticks == 20) {
                Animated.playAnimation(Hurler.this, ANIM_SPIT);
                if (onGround()) {
                    setDeltaMovement(getDeltaMovement().add(0, 0.42, 0)); // heave into the throw
                }
            } else if (ticks == 26 && level() instanceof ServerLevel level) {
                level.addFreshEntity(HurlerGoo.spit(Hurler.this, t));
                level.playSound(null, blockPosition(), SwiftSounds.HURLER_SPIT, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else if (ticks >= 36) {
                ticks = -1;
                spitCooldown = 50 + random.nextInt(30);
            }
        }
    }
}
