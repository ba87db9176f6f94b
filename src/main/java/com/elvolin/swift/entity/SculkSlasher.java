/*
 * A melee hostile mob that lunges at mid-range targets and follows every second melee hit with a
 * delayed spinning cut. MeleeAttackGoal and DashGoal both strike through doHurtTarget, which plays
 * the slash, counts hits and queues the spin by setting spin to 0. On the server, tick then
 * advances spin, starts the spin animation, deals the area hit through spinCut and returns to
 * idle. DashGoal ends its lunge on contact or after 12 ticks and then sets dashCooldown, which
 * tick counts down.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SculkSlasher extends SwiftlingBase {

    public static final int ANIM_SLASH = 0;
    public static final int ANIM_DASH = 1;
    public static final int ANIM_SPIN = 2;

    /** the spin animation starts SPIN_DELAY ticks after it is queued and hits SPIN_HIT ticks later */
    private static final int SPIN_DELAY = 8;
    /**
     * Traced through tick: spin is set to 0, reaches 8 on the eighth tick after, hits at 14 and
     * goes back to -1 at 20.
     */
    private static final int SPIN_HIT = 6;
    /**
     * Horizontal radius of the cut, and the amount the search box grows sideways.
     */
    private static final double SPIN_REACH = 2.6;

    public final AnimationState slashState = new AnimationState();
    public final AnimationState dashState = new AnimationState();
    public final AnimationState spinState = new AnimationState();

    /**
     * Order matches ANIM_SLASH 0, ANIM_DASH 1 and ANIM_SPIN 2.
     */
    private final AnimationState[] oneShots = {slashState, dashState, spinState};

    /**
     * Starts at 40 ticks, so there is no lunge in the first two seconds; each finished dash sets
     * 80–119.
     */
    private int dashCooldown = 20 * 2;
    /**
     * Ticks left in the current lunge; DashGoal runs while it is above zero.
     */
    private int dashing;
    /**
     * Melee hits counted toward the next spin; reset to 0 when one is queued.
     */
    private int slashes;
    /** -1 idle, otherwise ticks into the spin */
    private int spin = -1;

    public SculkSlasher(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new DashGoal());
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        registerCommonGoals(0.9);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below, the counters and the spin, runs only on the server.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (dashCooldown > 0) {
            dashCooldown--;
        }

        if (spin >= 0) {
            spin++;
            if (spin == SPIN_DELAY) {
                Animated.playAnimation(this, ANIM_SPIN);
                level.playSound(null, blockPosition(), SwiftSounds.SLASHER_SPIN, SoundSource.HOSTILE, 1.0F, 1.0F);
            } else if (spin == SPIN_DELAY + SPIN_HIT) {
                spinCut(level);
            } else if (spin >= SPIN_DELAY + SPIN_HIT + 6) {
                spin = -1;
            }
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        Animated.playAnimation(this, ANIM_SLASH);
        level.playSound(null, blockPosition(), SwiftSounds.SLASHER_SLASH, SoundSource.HOSTILE, 1.0F, 1.0F);

        // Hits count only while no spin is pending or running, so the second hit after the
        // previous spin ends queues the next one.
        if (spin < 0 && ++slashes >= 2) {
            slashes = 0;
            spin = 0;
        }
        // Animation and sound play before the vanilla attack, so they happen whether or not the
        // hit lands.
        return super.doHurtTarget(level, target);
    }

    /** a full circle cut that hits every living non-swiftling in reach */
    private void spinCut(ServerLevel level) {
        var source = damageSources().mobAttack(this);
        Vec3 mine = position();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(SPIN_REACH, 1.0, SPIN_REACH),
                living -> living != this && living.isAlive() && !(living instanceof SwiftlingBase))) {
            // Horizontal offset only; the box is square, so the check below trims its corners to a
            // 2.6 circle.
            Vec3 to = e.position().subtract(mine).multiply(1.0, 0.0, 1.0);
            // Knockback only follows a hit that hurtServer reports as landed, and it uses the
            // negated offset as its direction.
            if (to.lengthSqr() <= SPIN_REACH * SPIN_REACH && e.hurtServer(level, source, 5.0F)) {
                Compat.knockback(e, 0.5, -to.x, -to.z, source, 5.0F);
                Compat.syncVelocity(e);
            }
        }
        // Eight SWEEP_ATTACK particles 45 degrees apart (i * PI / 4) on a 1.6 ring one block up; i
        // = 2 gives a = PI/2, straight along +z.
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4.0;
            level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    getX() + Math.cos(a) * 1.6, getY() + 1.0, getZ() + Math.sin(a) * 1.6,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** dashes at a target at mid range */
    private class DashGoal extends Goal {
        DashGoal() {
            // MOVE and LOOK keep the lower-priority melee goal from steering during the lunge.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            if (t == null || dashCooldown > 0 || !onGround()) {
                return false;
            }
            double d = distanceToSqr(t);
            // Squared bounds: between 5 and 14 blocks, and in sight.
            return d > 5.0 * 5.0 && d < 14.0 * 14.0 && getSensing().hasLineOfSight(t);
        }

        @Override
        public void start() {
            LivingEntity t = getTarget();
            if (t == null || !(level() instanceof ServerLevel level)) {
                return;
            }

            Afterimage image = new Afterimage(SwiftEntities.SLASHER_AFTERIMAGE, level);
            image.setPos(getX(), getY(), getZ());
            image.setBodyYaw(yBodyRot);
            level.addFreshEntity(image);

            // dir is a 3D unit vector, so a height difference shrinks the lunge: a target 8 blocks
            // out and 6 up gives (0.8, 0.6), so horizontal speed is 0.8 * 1.6 = 1.28 instead of
            // 1.6.
            Vec3 dir = t.position().subtract(position()).normalize();
            setDeltaMovement(dir.x * 1.6, 0.25, dir.z * 1.6);
            Compat.syncVelocity(SculkSlasher.this);
            Animated.playAnimation(SculkSlasher.this, ANIM_DASH);
            level.playSound(null, blockPosition(), SwiftSounds.SLASHER_DASH, SoundSource.HOSTILE, 1.0F, 1.0F);

            // A 12-tick window in which contact triggers a strike.
            dashing = 12;
        }

        @Override
        public boolean canContinueToUse() {
            // If start returned early, dashing is still 0, so the goal stops at once and stop
            // still sets the cooldown.
            return dashing > 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            dashing--;
            // strike the moment we meet the prey mid-lunge
            LivingEntity t = getTarget();
            // Under 4 squared means within 2 blocks; the strike goes through doHurtTarget, so it
            // also counts toward the spin, and zeroing dashing ends the goal.
            if (t != null && distanceToSqr(t) < 4.0 && level() instanceof ServerLevel level) {
                doHurtTarget(level, t);
                dashing = 0;
            }
        }

        @Override
        public void stop() {
            dashing = 0;
            // 80 plus 0–39 ticks, whether the lunge ended on contact or ran out.
            dashCooldown = 80 + random.nextInt(40);
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.SLASHER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SLASHER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SLASHER_DEATH;
    }
}
