/*
 * A ranged hostile mob that keeps its distance. The vanilla RangedAttackGoal calls
 * performRangedAttack to throw a pair of SoulOrb projectiles, and a higher-priority DashAwayGoal
 * leaps the mob away from any target that comes within 4 blocks. Each dash leaves an Afterimage
 * entity behind and sets dashCooldown, which tick counts down on the server only. Both actions
 * start one-shot animations through Animated.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.projectile.SoulOrb;
import com.elvolin.swift.registry.SwiftEntities;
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
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Scavenger extends SwiftlingBase implements RangedAttackMob {

    public static final int ANIM_THROW = 0;
    public static final int ANIM_DASH = 1;

    public final AnimationState throwState = new AnimationState();
    public final AnimationState dashState = new AnimationState();

    /**
     * Order matches ANIM_THROW 0 and ANIM_DASH 1.
     */
    private final AnimationState[] oneShots = {throwState, dashState};

    /**
     * Starts at 0, so the first dash is available at once; each dash sets it to 80–119 ticks.
     */
    private int dashCooldown;

    public Scavenger(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 28.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new DashAwayGoal());
        // Attack interval between 60 and 80 ticks, attack radius 14.
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, 60, 80, 14.0F));
        registerCommonGoals(0.8);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && dashCooldown > 0) {
            dashCooldown--;
        }
    }

    /** tosses two soul orbs, one to each side of the aim */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Only the server throws; on the client nothing happens, not even the animation.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        Animated.playAnimation(this, ANIM_THROW);

        // Horizontal unit direction to the target; with the target straight above or below,
        // normalize yields a zero vector and both orbs get only the upward part of bend.
        Vec3 aim = target.position().subtract(position()).multiply(1.0, 0.0, 1.0).normalize();
        // The aim turned 90 degrees in the horizontal plane.
        Vec3 side = new Vec3(-aim.z, 0.0, aim.x);
        for (int s = -1; s <= 1; s += 2) {
            // s is -1 then 1, one orb per side; with the target due east, aim (1,0,0) and side
            // (0,0,1) give bends (0.35,0.25,-0.30) and (0.35,0.25,0.30).
            Vec3 bend = aim.scale(0.35).add(side.scale(0.30 * s)).add(0.0, 0.25, 0.0);
            level.addFreshEntity(SoulOrb.toss(this, target, bend));
        }
        level.playSound(null, blockPosition(), SwiftSounds.SCAVENGER_THROW, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /** dashes away from a target that comes too close */
    private class DashAwayGoal extends Goal {
        DashAwayGoal() {
            // MOVE and JUMP make lower-priority movement goals, including the ranged attack's
            // approach, yield to it.
            setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            // Needs a target within 4 blocks (16 squared), no cooldown, and footing on the ground,
            // so dashes cannot chain in mid-air.
            return t != null && t.isAlive()
                    && dashCooldown == 0
                    && onGround()
                    && distanceToSqr(t) < 4.0 * 4.0;
        }

        @Override
        public boolean canContinueToUse() {
            // One-shot: the leap is a single velocity change made in start.
            return false;
        }

        @Override
        public void start() {
            LivingEntity t = getTarget();
            if (t == null || !(level() instanceof ServerLevel level)) {
                return;
            }

            Afterimage image = new Afterimage(SwiftEntities.SCAVENGER_AFTERIMAGE, level);
            // The afterimage takes the old position before the velocity changes.
            image.setPos(getX(), getY(), getZ());
            image.setBodyYaw(yBodyRot);
            level.addFreshEntity(image);

            // Horizontal unit vector from target to self; 1.3 along it plus 0.3 upward makes a
            // short hop away.
            Vec3 away = position().subtract(t.position()).multiply(1.0, 0.0, 1.0).normalize();
            setDeltaMovement(away.x * 1.3, 0.3, away.z * 1.3);
            Compat.syncVelocity(Scavenger.this);
            Animated.playAnimation(Scavenger.this, ANIM_DASH);
            level.playSound(null, blockPosition(), SwiftSounds.SCAVENGER_DASH, SoundSource.HOSTILE, 1.0F, 1.0F);

            // 80 plus 0–39, so 80 to 119 ticks before the next dash.
            dashCooldown = 80 + random.nextInt(40);
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.SCAVENGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SCAVENGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SCAVENGER_DEATH;
    }
}
