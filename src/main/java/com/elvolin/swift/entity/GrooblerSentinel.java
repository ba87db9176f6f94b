package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.projectile.GrooblerGlob;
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

/**
 * The Groobler Sentinel. It can <b>spit</b> gobs from range, and when
 * something gets too close it <b>whips its tongue</b>: a quick lash dealing
 * melee damage and a sturdy knockback.
 */
public class GrooblerSentinel extends SwiftlingBase {

    /**
     * Order of the ANIM_ values matches the oneShots array below; change both together.
     */
    public static final int ANIM_SPIT = 0;   // chin puff before the gob
    public static final int ANIM_TONGUE = 1; // melee lash

    /** Reach of the tongue lash in blocks; the lash starts inside it and still lands half a block further. */
    private static final double TONGUE_REACH = 3.0;
    /** Tick of the windup at which the tongue actually lands. */
    private static final int TONGUE_HIT = 2;

    public final AnimationState spitState = new AnimationState();
    public final AnimationState tongueState = new AnimationState();
    /**
     * Indexed by ANIM_SPIT and ANIM_TONGUE, so the order must stay spit first, then tongue.
     */
    private final AnimationState[] oneShots = {spitState, tongueState};

    public GrooblerSentinel(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 28.0)
                // Hard to bowl over.
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4);
    }

    @Override
    protected void registerGoals() {
        // Ranged spit and close-range tongue lash.
        goalSelector.addGoal(2, new SpitGoal());
        registerCommonGoals(0.8);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.GROOBLER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.GROOBLER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.GROOBLER_DEATH;
    }

    /**
     * Its two weapons, chosen by distance. Far off it lobs a GrooblerGlob after
     * a wind-up; once the target is close it lashes its tongue out, with a
     * short wind-up so you can hear it coming.
     */
    private class SpitGoal extends Goal {
        /** Ticks until it will spit again. */
        private int cooldown = 30;
        /** Ticks spent winding up the spit (so the animation can finish), or -1. */
        private int windup = -1;
        /** Ticks until the next tongue lash is allowed. */
        private int tongueCooldown = 0;
        /** Ticks into the tongue windup, or -1 when not whipping. */
        private int tongue = -1;

        SpitGoal() {
            // MOVE and LOOK keep other goals that claim movement or looking from running alongside
            // this one.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // The windups count real ticks (hit on 2, gob on 26, end on 34). Without this the goal
            // would tick less often and every timing would stretch.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t == null) return;

            getLookControl().setLookAt(t, 20f, 20f);
            double dist = distanceToSqr(t);
            boolean sees = getSensing().hasLineOfSight(t);

            // Runs down even while a windup is playing, so a lash can be ready again as soon as
            // the spit finishes.
            if (tongueCooldown > 0) tongueCooldown--;

            // ---- Tongue lash windup (close range) ----
            if (tongue >= 0) {
                getNavigation().stop();
                tongue++;
                // The lash lands a beat into the animation, if it's still in reach.
                if (tongue == TONGUE_HIT && dist < (TONGUE_REACH + 0.5) * (TONGUE_REACH + 0.5)
                        && level() instanceof ServerLevel level && doHurtTarget(level, t)) {
                    // Sturdy knockback.
                    Compat.knockback(t, 1.0, getX() - t.getX(), getZ() - t.getZ(),
                            damageSources().mobAttack(GrooblerSentinel.this), 4.0F);
                    Compat.syncVelocity(t);
                }
                // A lash lasts 9 ticks. The early return keeps the spit cooldown and the
                // navigation untouched until it is over.
                if (tongue >= 9) {
                    tongue = -1;
                }
                return;
            }

            // ---- Spit windup: plant feet and let the puff play ----
            if (windup >= 0) {
                getNavigation().stop();
                windup++;
                // The gob leaves mid-animation, on its way to where they stand.
                if (windup == 26) {
                    level().playSound(null, blockPosition(), SwiftSounds.GROOBLER_SPIT,
                            SoundSource.HOSTILE, 1.0F, 1.0F);
                    level().addFreshEntity(GrooblerGlob.lob(GrooblerSentinel.this, t.position()));
                }
                if (windup >= 34) {
                    windup = -1;
                    // 70 to 109 ticks before the next puff can start.
                    cooldown = 70 + random.nextInt(40); // a slow lobber
                }
                return;
            }

            // ---- Close range and in sight: whip the tongue ----
            if (tongueCooldown <= 0 && sees && dist < TONGUE_REACH * TONGUE_REACH) {
                tongue = 0;
                // 30 to 40 ticks between lashes.
                tongueCooldown = 30 + random.nextInt(11);
                Animated.playAnimation(GrooblerSentinel.this, ANIM_TONGUE);
                level().playSound(null, blockPosition(), SwiftSounds.GROOBLER_TONGUE,
                        SoundSource.HOSTILE, 1.0F, 1.0F);
                return;
            }

            // 196 is 14 squared. Between 14 and 20 blocks it stands still but can still spit.
            // Paths are refreshed only every 10 ticks.
            if (dist > 196 || !sees) {            // far off (or hidden): close in
                if (tickCount % 10 == 0) getNavigation().moveTo(t, 1.0);
            } else {
                getNavigation().stop();           // in spit range: plant and lob
            }

            // Keeps counting below zero, so once ready the spit fires the first tick the target is
            // visible and in range.
            if (--cooldown > 0) return;
            // 400 is 20 squared.
            if (!sees || dist >= 400) return;     // only visible targets within 20 blocks
            windup = 0;
            Animated.playAnimation(GrooblerSentinel.this, ANIM_SPIT);
            level().playSound(null, blockPosition(), SwiftSounds.GROOBLER_PUFF,
                    SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }
}
