/*
 * Drives the Trapper's two scripted attacks as goals that share its cooldown counters and one-shot
 * animation states. tick counts both cooldowns down on the server only; each goal's canUse waits
 * for its counter to reach zero, and its stop refills it. ConjureGoal has priority 1 and ComboGoal
 * priority 2, and both claim MOVE and LOOK, so the goal selector lets a ready conjure take over
 * from a running combo. The combo's stop then starts its own cooldown. The shared goals come from
 * registerCommonGoals with speed 0.9.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.misc.Afterimage;
import com.elvolin.swift.entity.misc.TrapBarrier;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Trapper: a melee flanker with two attacks.
 * <ul>
 *   <li><b>Combo</b> — closes in, lands a two-hit slash, then dashes away from the target,
 *       leaving an afterimage behind.</li>
 *   <li><b>Conjure</b> — at mid range, against a grounded target in sight, it raises four
 *       {@link TrapBarrier barriers} around the target.</li>
 * </ul>
 */
public class Trapper extends SwiftlingBase {
    // -- animation indices ----------------------------------------------
    public static final int ANIM_COMBO = 0;
    public static final int ANIM_CONJURE = 1;
    public static final int ANIM_DASH = 2;

    // -- animation states ----------------------------------------------
    public final AnimationState comboState = new AnimationState();
    public final AnimationState conjureState = new AnimationState();
    public final AnimationState dashState = new AnimationState();
    /**
     * Kept in the same order as the ANIM_ indices: index 0 is combo, 1 is conjure, 2 is dash.
     */
    private final AnimationState[] oneShots = new AnimationState[]{comboState, conjureState, dashState};

    // -- runtime -------------------------------------------------------
    private int comboCooldown;
    /**
     * Starts at 80, so a new Trapper waits 80 server ticks before its first conjure, while
     * comboCooldown starts at zero and the combo is ready at once.
     */
    private int conjureCooldown = 80;

    public Trapper(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 32.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 30.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new ConjureGoal());
        goalSelector.addGoal(2, new ComboGoal());
        registerCommonGoals(0.9D);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            if (comboCooldown > 0) comboCooldown--;
            if (conjureCooldown > 0) conjureCooldown--;
        }
    }

    // -- Animated -------------------------------------------------------
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    // -- sounds ---------------------------------------------------------
    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.TRAPPER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SwiftSounds.TRAPPER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.TRAPPER_DEATH;
    }

    // -- Combo -----------------------------------------------------------
    /**
     * A committed attack chain with its own tick counter: the slash lands at ticks 4 and 11,
     * then the dash breaks off at tick 16.
     */
    private class ComboGoal extends Goal {
        /**
         * -1 means the Trapper is still approaching; from 0 it counts chain ticks, which tick,
         * canContinueToUse and stop all read.
         */
        private int ticks = -1;

        ComboGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive() && comboCooldown == 0;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity t = getTarget();
            // While approaching, the goal runs only as long as the cooldown stays zero. Once the
            // chain starts it runs to tick 22 whatever the cooldown, and ends early only if the
            // target is lost or dies.
            return t != null && t.isAlive() && (ticks >= 0 ? ticks < 22 : comboCooldown == 0);
        }

        @Override
        public void start() {
            // -- the animation starts once the target is in reach (see tick) -
            ticks = -1;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            // The pattern binds the server level that doHurtTarget and addFreshEntity need; on the
            // client the tick does nothing.
            if (t == null || !(level() instanceof ServerLevel level)) return;
            getLookControl().setLookAt(t, 30.0F, 30.0F);
            if (ticks < 0) {
                // 6.0 is a squared distance, so the chain begins within about 2.45 blocks. Farther
                // away, the Trapper re-paths every sixth tick at speed 1.2 rather than every tick.
                if (distanceToSqr(t) > 6.0D) {
                    if (tickCount % 6 == 0) getNavigation().moveTo(t, 1.2D);
                    return;
                }
                // Set to 0 and then incremented below in the same tick, so the first chain tick
                // counts as 1.
                ticks = 0;
                getNavigation().stop();
                Animated.playAnimation(Trapper.this, ANIM_COMBO);
            }
            ticks++;
            if (ticks == 4 || ticks == 11) {
                // Each hit needs the target within 3 blocks (9 squared) on that exact tick; a hit
                // missed by range is skipped and the chain goes on. The second slash plays at
                // pitch 1.2.
                if (distanceToSqr(t) < 9.0D) {
                    level.playSound(null, blockPosition(), SwiftSounds.TRAPPER_SLASH, SoundSource.HOSTILE,
                            1.0F, ticks == 4 ? 1.0F : 1.2F);
                    doHurtTarget(level, t);
                }
            } else if (ticks == 16) {
                // -- the dash: leave an afterimage and leap away from the target -
                Afterimage img = new Afterimage(SwiftEntities.TRAPPER_AFTERIMAGE, level);
                img.setPos(getX(), getY(), getZ());
                img.setBodyYaw(yBodyRot);
                level.addFreshEntity(img);
                // Horizontal direction from the target to the Trapper: Y is zeroed before
                // normalizing, so the leap's vertical part is always the fixed 0.25. Example: a
                // target 3 blocks due west gives away (1,0,0) and a velocity of (1.1, 0.25, 0).
                Vec3 away = position().subtract(t.position()).multiply(1.0D, 0.0D, 1.0D).normalize();
                setDeltaMovement(away.x * 1.1D, 0.25D, away.z * 1.1D);
                Compat.syncVelocity(Trapper.this);
                Animated.playAnimation(Trapper.this, ANIM_DASH);
            }
        }

        @Override
        public void stop() {
            // Only a chain that actually started sets a cooldown of 30 to 49 ticks. Giving up
            // during the approach leaves it at zero, so the goal can be picked again at once.
            if (ticks >= 0) comboCooldown = 30 + random.nextInt(20);
            ticks = -1;
        }
    }

    // -- Conjure ---------------------------------------------------------
    private class ConjureGoal extends Goal {
        private int ticks;

        ConjureGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = getTarget();
            if (t == null || !t.isAlive() || conjureCooldown > 0) return false;
            // -- only grounded targets are trapped --
            if (!t.onGround()) return false;
            double d = distanceToSqr(t);
            // Squared bounds: the target must be more than 4 and less than 14 blocks away, with
            // line of sight.
            return d > 16.0D && d < 196.0D && getSensing().hasLineOfSight(t);
        }

        @Override
        public boolean canContinueToUse() {
            // The target is not checked: once started, the cast always runs its full 20 ticks,
            // with navigation stopped in start.
            return ticks < 20;
        }

        @Override
        public void start() {
            ticks = 0;
            getNavigation().stop();
            Animated.playAnimation(Trapper.this, ANIM_CONJURE);
            level().playSound(null, blockPosition(), SwiftSounds.TRAPPER_CONJURE, SoundSource.HOSTILE, 1.2F, 1.0F);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            if (t != null) getLookControl().setLookAt(t, 30.0F, 30.0F);
            ticks++;
            // Barriers appear halfway through the cast, and only if a target still exists at that
            // tick.
            if (ticks == 10) {
                if (t != null && level() instanceof ServerLevel level) {
                    // -- four barriers ring the target at a random rotation -----
                    double offset = random.nextDouble() * Math.PI * 2.0;
                    for (int i = 0; i < 4; i++) {
                        // Quarter turns from a random start. With offset 0, the barriers land 2.2
                        // blocks east, south, west and north of the target, at its feet height.
                        double a = offset + i * (Math.PI / 2.0);
                        TrapBarrier.raise(level, t.getX() + Math.cos(a) * 2.2,
                                t.getY(), t.getZ() + Math.sin(a) * 2.2, Trapper.this);
                    }
                }
            }
        }

        @Override
        public void stop() {
            // Set on every stop, so each cast costs 200 to 259 ticks, even one whose target was
            // gone by tick 10.
            conjureCooldown = 200 + random.nextInt(60);
        }
    }
}
