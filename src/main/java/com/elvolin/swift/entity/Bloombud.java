/*
 * Turns the melee goal's attack into a delayed smash. doHurtTarget only records the target and
 * broadcasts the smash animation, and the server AI step counts ticks until the hit. At WINDUP
 * ticks the stored target takes the real hit through the superclass if it is still alive and near;
 * at WINDUP + 9 the state clears so another smash can start. smashTicks and smashTarget are
 * written only by these two server-side methods.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A melee mob whose attack is a delayed smash: the hit lands {@link #WINDUP} ticks after the attack starts, if the
 * target is still close enough.
 */
public class Bloombud extends SwiftlingBase {
    /**
     * Index into oneShotStates(); Animated broadcasts it as entity event EVENT_BASE + 0 = 100.
     */
    public static final int ANIM_SMASH = 0;

    /** Ticks after the attack starts before the smash lands. */
    private static final int WINDUP = 19;

    public final AnimationState smashState = new AnimationState();

    private final AnimationState[] oneShots = {smashState};

    /** Ticks since the current smash started, or {@code -1} when idle. */
    private int smashTicks = -1;
    private @Nullable LivingEntity smashTarget;

    public Bloombud(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected void registerGoals() {
        // The 40-tick attack interval, longer than the 28-step smash cycle, is passed through
        // adjustedTickDelay before use.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false) {
            @Override
            protected int getAttackInterval() {
                return this.adjustedTickDelay(40);
            }
        });
        this.registerCommonGoals(0.7);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // While a smash is running (smashTicks >= 0) new attacks are ignored, and non-living
        // targets never start one; true is returned either way, even though no damage has been
        // dealt yet.
        if (this.smashTicks < 0 && target instanceof LivingEntity living) {
            this.smashTicks = 0;
            this.smashTarget = living;
            Animated.playAnimation(this, ANIM_SMASH);
        }
        return true;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (this.smashTicks < 0) {
            return;
        }
        // Pre-increment means the hit check runs on the 19th AI step after the attack began.
        if (++this.smashTicks == WINDUP) {
            // The target captured in doHurtTarget must still be alive and within squared distance
            // 10.24 (3.2 squared), otherwise the smash lands on nothing.
            LivingEntity victim = this.smashTarget;
            // Only connect if the target is still within reach.
            if (victim != null && victim.isAlive() && this.distanceToSqr(victim) < 3.2 * 3.2) {
                level.playSound(null, this.blockPosition(), SwiftSounds.BLOOMBUD_SMASH, SoundSource.HOSTILE, 1.0f, 1.0f);
                // Calls the superclass version directly, because this class's override would only
                // start another smash.
                super.doHurtTarget(level, victim);
            }
        } else if (this.smashTicks >= WINDUP + 9) {
            // Reached at step 28 (WINDUP + 9), clearing the target reference and letting
            // doHurtTarget start a new smash.
            this.smashTicks = -1;
            this.smashTarget = null;
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.BLOOMBUD_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SwiftSounds.BLOOMBUD_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.BLOOMBUD_DEATH;
    }
}
