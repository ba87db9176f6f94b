/*
 * Defines a hostile mob with two timed special attacks, each gated by a cooldown counter kept on
 * the server. tick counts both counters down; each special goal's canUse waits for its counter to
 * reach zero, and its stop refills the counter with a random delay. ChainGoal slows a target 8 to
 * 20 blocks away and beams particles at it, then yanks it closer, pounces and strikes once.
 * ShriekGoal halts and fires a projectile at a target 2 to 10 blocks away, and plain melee covers
 * the rest. Both specials claim MOVE and LOOK, so only one runs at a time, and the chain (priority
 * 1) wins when both qualify.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.projectile.HunterShriek;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Hunter extends SwiftlingBase {

    /**
     * Each animation id equals the position of its state in oneShots, so
     * oneShotStates()[ANIM_CHAIN] is chainState.
     */
    public static final int ANIM_SHRIEK = 0;
    public static final int ANIM_CHAIN = 1;
    public static final int ANIM_POUNCE = 2;

    public final AnimationState shriekState = new AnimationState();
    public final AnimationState chainState = new AnimationState();
    public final AnimationState pounceState = new AnimationState();

    private final AnimationState[] oneShots = {shriekState, chainState, pounceState};

    /**
     * Ticks left until each special may start; the starting values hold back the first shriek for
     * 40 ticks and the first chain for 20 after the mob is created.
     */
    private int shriekCooldown = 40;
    private int chainCooldown = 20;

    public Hunter(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 34.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new ChainGoal());
        goalSelector.addGoal(2, new ShriekGoal());
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.15, true));
        registerCommonGoals(0.9);
    }

    @Override
    public void tick() {
        super.tick();
        // The counters only count on the server, where the goals that read and reset them run.
        if (!level().isClientSide()) {
            if (shriekCooldown > 0) shriekCooldown--;
            if (chainCooldown > 0) chainCooldown--;
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.HUNTER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.HUNTER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.HUNTER_DEATH;
    }

    private boolean canReach(LivingEntity t, double min, double max) {
        double d = distanceToSqr(t);
        // Compares squared distance with squared bounds to avoid a square root; for canReach(t, 2,
        // 10) a target 5 blocks away gives d = 25, inside 4..100, and it still needs line of
        // sight.
        return d >= min * min && d <= max * max && getSensing().hasLineOfSight(t);
    }

    /** Stops and fires a shriek projectile at a target in mid range. */
    private class ShriekGoal extends Goal {
        private int ticks;

        ShriekGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive() && shriekCooldown == 0 && canReach(t, 2, 10);
        }

        @Override
        public boolean canContinueToUse() {
            // Ends after exactly 16 ticks whether or not a target is still set.
            return ticks < 16;
        }

        @Override
        public void start() {
            ticks = 0;
            getNavigation().stop();
            Animated.playAnimation(Hunter.this, ANIM_SHRIEK);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t != null) getLookControl().setLookAt(t, 30, 30);
            ticks++;
            // The projectile leaves on the seventh of the 16 ticks, and only if a target exists at
            // that moment; on a client-side level nothing is spawned.
            if (ticks == 7 && t != null && level() instanceof ServerLevel level) {
                level.addFreshEntity(HunterShriek.shoot(Hunter.this, t));
                level.playSound(null, blockPosition(), SwiftSounds.HUNTER_SHRIEK, SoundSource.HOSTILE, 1.2f, 1.0f);
            }
        }

        @Override
        public void stop() {
            // Runs whenever the goal ends, so the next shriek waits 60 to 89 ticks.
            shriekCooldown = 60 + random.nextInt(30);
        }
    }

    /** The chain bind: a soul chain yanks the target toward the hunter, then it pounces. */
    private class ChainGoal extends Goal {
        private int ticks;
        private boolean struck;

        ChainGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            // The on-ground check keeps the chain from starting mid-air, and the 8 to 20 block
            // window reserves it for targets beyond melee reach.
            return t != null && t.isAlive() && chainCooldown == 0 && onGround() && canReach(t, 8, 20);
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity t = getTarget();
            // Caps the sequence at 44 ticks and drops it as soon as the target dies or is lost; in
            // that case the strike never happens.
            return ticks < 44 && t != null && t.isAlive();
        }

        @Override
        public void start() {
            ticks = 0;
            struck = false;
            getNavigation().stop();
            Animated.playAnimation(Hunter.this, ANIM_CHAIN);
            level().playSound(null, blockPosition(), SwiftSounds.HUNTER_CHAINS, SoundSource.HOSTILE, 1.2f, 0.8f);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t == null || !(level() instanceof ServerLevel level)) return;
            getLookControl().setLookAt(t, 30, 30);
            ticks++;

            if (ticks <= 20) {
                // Ticks 1 to 20 are the bind phase: a 10-tick Slowness at amplifier 4, with no
                // visible particles, is reapplied every tick. It therefore lasts a few ticks past
                // the bind.
                t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 4, false, false), Hunter.this);
                // Soul-chain coils spiralling the target plus a beam to the hunter.
                if (ticks % 2 == 0) {
                    for (int i = 0; i < 8; i++) {
                        // Eight points 45 degrees apart, turned 0.2 radians further each tick, at
                        // radius 1.1 and heights 0.4, 1.1 and 1.8 above the target's feet; sent on
                        // even ticks only.
                        double a = i * Math.PI / 4.0 + ticks * 0.2;
                        for (int k = 0; k < 3; k++) {
                            level.sendParticles(SwiftParticles.SOUL_SPARK,
                                    t.getX() + Math.cos(a) * 1.1,
                                    t.getY() + 0.4 + k * 0.7,
                                    t.getZ() + Math.sin(a) * 1.1, 1, 0, 0, 0, 0);
                        }
                    }
                    Vec3 from = position().add(0, 1.2, 0);
                    Vec3 to = t.position().add(0, t.getBbHeight() * 0.5, 0);
                    // k runs from 1 to 11 out of 12, so the 11 sparks lie between the hunter's
                    // raised origin and the target's middle without covering either end.
                    for (int k = 1; k < 12; k++) {
                        Vec3 p = from.lerp(to, k / 12.0);
                        level.sendParticles(SwiftParticles.SOUL_SPARK, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                    }
                }
            } else if (ticks == 21) {
                // Yank toward the hunter.
                Vec3 pull = position().subtract(t.position());
                // Pull speed grows with horizontal distance up to a cap: at 10 blocks it is 1.2,
                // and from about 13.3 blocks on it is 1.6. The fixed 0.35 upward push lifts the
                // target off the ground.
                double dist = pull.horizontalDistance();
                Vec3 dir = pull.multiply(1, 0, 1).normalize();
                t.setDeltaMovement(dir.x * Math.min(1.6, dist * 0.12), 0.35, dir.z * Math.min(1.6, dist * 0.12));
                Compat.syncVelocity(t);
                level.playSound(null, t.blockPosition(), SwiftSounds.HUNTER_CHAINS, SoundSource.HOSTILE, 1.0f, 1.3f);
            } else if (ticks == 27) {
                // Pounce.
                Animated.playAnimation(Hunter.this, ANIM_POUNCE);
                // The leap comes six ticks after the yank and heads along the horizontal direction
                // to the target's position at that moment, at speed 1.0 with 0.45 lift.
                Vec3 dir = t.position().subtract(position()).multiply(1, 0, 1).normalize();
                setDeltaMovement(dir.x * 1.0, 0.45, dir.z * 1.0);
                Compat.syncVelocity(Hunter.this);
                level.playSound(null, blockPosition(), SwiftSounds.HUNTER_POUNCE, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else if (ticks > 27 && !struck && distanceToSqr(t) < 5.0) {
                struck = true;
                doHurtTarget(level, t);
            }
        }

        @Override
        public void stop() {
            // Refilled after every chain, whether it finished or was cut short, to 160 to 219
            // ticks.
            chainCooldown = 160 + random.nextInt(60);
        }
    }
}
