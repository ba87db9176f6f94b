/*
 * Defines a light melee swiftling: its attributes give it low health and high speed, its goals put
 * a melee attack at priority 2 ahead of the shared goals from SwiftlingBase, and every attack it
 * makes plays a bite animation and sound before the inherited damage logic runs. ANIM_BITE is the
 * index of biteState in the array that oneShotStates returns.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Seedling: a small, fast melee swiftling that bites its target.
 */
public class Seedling extends SwiftlingBase {

    /**
     * Must stay equal to biteState's position in oneShots, because doHurtTarget passes this index
     * to Animated.playAnimation.
     */
    public static final int ANIM_BITE = 0;
    public final AnimationState biteState = new AnimationState();
    private final AnimationState[] oneShots = new AnimationState[] {biteState};

    public Seedling(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // Speed modifier 1.25 makes the Seedling chase faster than its base speed, and false means
        // it stops pursuing once it loses sight of the target.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25, false));
        registerCommonGoals(1.0);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The animation and sound come before super.doHurtTarget, so they play on every attack
        // even when the hit deals no damage.
        Animated.playAnimation(this, ANIM_BITE);
        this.playSound(SwiftSounds.SEEDLING_BITE, 0.8F, 1.0F);
        return super.doHurtTarget(level, target);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.SEEDLING_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SEEDLING_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SEEDLING_DEATH;
    }
}
