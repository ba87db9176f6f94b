/*
 * A ranged hostile mob that stands still and lobs RoamrootGlob projectiles at its target.
 * ShootGoal, at priority 2 ahead of the shared SwiftlingBase goals, runs a per-tick countdown that
 * first starts the shoot animation and then fires. It repeats while the target stays in range and
 * in sight.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.entity.projectile.RoamrootGlob;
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

public class Roamroot extends SwiftlingBase {

    public static final int ANIM_SHOOT = 0;

    public final AnimationState shootState = new AnimationState();

    /**
     * Same order as ANIM_SHOOT 0; returned by oneShotStates.
     */
    private final AnimationState[] oneShots = {shootState};

    public Roamroot(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 18.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 18.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new ShootGoal());
        registerCommonGoals(0.6);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.ROAMROOT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.ROAMROOT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.ROAMROOT_DEATH;
    }

    private class ShootGoal extends Goal {
        private int ticks;

        ShootGoal() {
            // Claims MOVE and LOOK so wandering goals yield while it aims; tick also halts
            // navigation on every tick.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            // Needs a living target within 16 blocks (256 squared) and in sight; Goal's default
            // canContinueToUse re-checks this, so the goal runs until one condition fails.
            return t != null && t.isAlive()
                    && distanceToSqr(t) < 16.0 * 16.0
                    && getSensing().hasLineOfSight(t);
        }

        @Override
        public void start() {
            // First volley: 4 ticks to the animation at 6, 10 ticks to the shot.
            ticks = 10;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Keeps ticks counting real game ticks; otherwise the goal is ticked less often and
            // the timing stretches.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t == null) {
                return;
            }
            getNavigation().stop();
            getLookControl().setLookAt(t, 30.0F, 30.0F);
            // Snaps body yaw to the head yaw that the look control is turning toward the target.
            setYBodyRot(getYHeadRot());

            ticks--;
            // Countdown: animation at 6, fire at 0, then back to 30, so later volleys animate 24
            // ticks after the previous shot and fire 30 ticks apart.
            if (ticks == 6) {
                Animated.playAnimation(Roamroot.this, ANIM_SHOOT);
            } else if (ticks <= 0 && level() instanceof ServerLevel level) {
                level.addFreshEntity(RoamrootGlob.fire(Roamroot.this, t));
                level.playSound(null, blockPosition(), SwiftSounds.ROAMROOT_SHOOT, SoundSource.HOSTILE, 1.0F, 1.0F);
                ticks = 30;
            }
        }
    }
}
