/*
 * Defines a slow, sturdy ranged swiftling whose only attack is a private goal with a three-phase
 * loop. First it closes in until the target is within 12 blocks and in sight. It then holds still
 * through a wind-up that plays the shake animation and shoot sound, and releases five crest barbs
 * in a horizontal fan. Finally it waits out a cooldown and starts over. The goal's phase and timer
 * fields carry all state between ticks, and ANIM_SHAKE must match shakeState's place in the array
 * that oneShotStates returns.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.entity.projectile.CrestBarb;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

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

/**
 * The Sentinel: a sturdy swiftling that attacks from range with fanned volleys of crest barbs.
 */
public class Sentinel extends SwiftlingBase {

    public static final int ANIM_SHAKE = 0;
    public final AnimationState shakeState = new AnimationState();
    private final AnimationState[] oneShots = new AnimationState[] {shakeState};

    public Sentinel(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 28.0);
    }

    @Override
    protected void registerGoals() {
        // BarrageGoal holds the MOVE and LOOK flags, so while it runs it blocks lower-priority
        // goals that need them from steering or turning the Sentinel.
        this.goalSelector.addGoal(2, new BarrageGoal());
        registerCommonGoals(0.8);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.SENTINEL_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SENTINEL_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SENTINEL_DEATH;
    }

    /** Ranged suppression: ranged approach, wind-up, then a fanned volley of crest barbs. */
    private class BarrageGoal extends Goal {

        /**
         * 0 means approach, 1 means wind-up and volley, and any other value means cooldown; timer
         * counts down the ticks left in the current phase.
         */
        private int phase;
        private int timer;

        BarrageGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = Sentinel.this.getTarget();
            // This only checks for a living target; with no canContinueToUse override, Goal's
            // default keeps the goal running for as long as this stays true.
            return t != null && t.isAlive();
        }

        @Override
        public void start() {
            this.phase = 0;
            // Restarting always begins at the approach, and the first volley needs 20 ticks in
            // range; after a cooldown the cooldown branch sets this wait to between 20 and 39
            // ticks instead.
            this.timer = 20;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Without per-tick updates the goal would only be ticked every other tick, and every
            // timer below would last twice as long.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = Sentinel.this.getTarget();
            if (t == null) {
                return;
            }

            Sentinel.this.getLookControl().setLookAt(t, 30.0F, 30.0F);
            double dist = Sentinel.this.distanceToSqr(t);
            boolean sees = Sentinel.this.getSensing().hasLineOfSight(t);

            switch (phase) {
                case 0: // APPROACH to shooting range with line of sight
                    // Distances are squared, so 144 means 12 blocks. While the target is farther
                    // or out of sight, the Sentinel repaths only every 10 ticks and the wind-up
                    // timer does not count down.
                    if (dist > 144.0 || !sees) {
                        if (Sentinel.this.tickCount % 10 == 0) {
                            Sentinel.this.getNavigation().moveTo(t, 1.0);
                        }
                        break;
                    }
                    Sentinel.this.getNavigation().stop();
                    this.timer--;
                    // The timer drains only on ticks when the target is close and visible;
                    // starting from 20, twenty such ticks trigger the wind-up.
                    if (this.timer <= 0 && dist < 400.0) {
                        this.phase = 1;
                        this.timer = 20; // shake wind-up, then the volley at timer 8
                        Animated.playAnimation(Sentinel.this, ANIM_SHAKE);
                        Sentinel.this.level().playSound(null, Sentinel.this.blockPosition(),
                                SwiftSounds.SENTINEL_SHOOT, SoundSource.HOSTILE, 1.2F, 1.0F);
                    }
                    break;
                case 1: // WIND-UP, then fire the fan
                    Sentinel.this.getNavigation().stop();
                    this.timer--;
                    // Timer starts at 20 and drops before this check, so the volley fires on the
                    // 12th wind-up tick and the phase ends on the 20th.
                    if (this.timer == 8) {
                        Vec3 fwd = t.position().subtract(Sentinel.this.position()).normalize();
                        // This is fwd turned 90 degrees in the horizontal plane, so the fan
                        // spreads left and right rather than up and down.
                        Vec3 side = new Vec3(-fwd.z, 0.0, fwd.x);
                        for (int i = 0; i < 5; i++) {
                            // For i from 0 to 4 this gives offsets of -1.1, -0.55, 0, 0.55 and
                            // 1.1. Each is mixed with 0.35 forward and 0.25 up, then renormalised
                            // to speed 0.55, so the two outer barbs leave roughly 72 degrees off
                            // the line to the target.
                            double spread = (i - 2) * 0.55;
                            Vec3 dir = fwd.scale(0.35)
                                    .add(side.scale(spread))
                                    .add(0.0, 0.25, 0.0)
                                    .normalize()
                                    .scale(0.55);

                            Sentinel.this.level().addFreshEntity(
                                    CrestBarb.shoot(Sentinel.this, t, dir));
                        }
                    }
                    if (this.timer <= 0) {
                        this.phase = 2;
                        this.timer = 60; // shooting cooldown
                    }
                    break;
                default: // COOLDOWN
                    Sentinel.this.getNavigation().stop();
                    this.timer--;
                    if (this.timer <= 0) {
                        this.phase = 0;
                        // The next approach waits between 20 and 39 in-range ticks before the next
                        // wind-up, so volleys do not follow a fixed rhythm.
                        this.timer = 20 + Sentinel.this.random.nextInt(20);
                    }
                    break;
            }
        }
    }
}
