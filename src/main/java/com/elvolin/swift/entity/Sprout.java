/*
 * Defines a hovering support monster that buffs nearby swiftlings and strikes its target from
 * above. SupportGoal picks an ally through findAlly, holds still for 30 ticks while the synced
 * CHARGING flag drives the client charge animation, then calls fireBeam. hurtServer can cancel a
 * running charge by setting chargeTicks back to -1. The shared beamCooldown counts down in the
 * server tick and gates SupportGoal.canUse, and LashGoal refuses to start while a charge is shown
 * as running. On the client, tick only drives animation states from the synced flags.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Floating support swiftling: charges up, then beams Strength, Speed and
 * Resistance (8 s) to a nearby ally, preferring sentinels, and lashes at
 * targets from above.
 */
public class Sprout extends SwiftlingBase {

    /**
     * Passed to Animated.playAnimation on each melee hit; oneShots holds lashState at this same
     * index 0.
     */
    public static final int ANIM_LASH = 0;

    /**
     * Recomputed every server tick from having a target or charging, and read back through
     * isAggressiveGlow.
     */
    private static final EntityDataAccessor<Boolean> AGGRESSIVE = SynchedEntityData.defineId(Sprout.class,
            EntityDataSerializers.BOOLEAN);
    /**
     * True from SupportGoal.start until SupportGoal.stop or a hit during the charge; clients
     * animate chargeState from it, and LashGoal.canUse rejects while it is set.
     */
    private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.defineId(Sprout.class,
            EntityDataSerializers.BOOLEAN);

    public final AnimationState floatState = new AnimationState();
    public final AnimationState chargeState = new AnimationState();
    public final AnimationState lashState = new AnimationState();
    /**
     * Returned by oneShotStates; ANIM_LASH indexes into it.
     */
    private final AnimationState[] oneShots = {lashState};

    /**
     * -1 means no charge is running; 0 to 29 counts the ticks of a running charge, and reaching 30
     * fires the beam and resets it to -1.
     */
    private int chargeTicks = -1;
    /**
     * Ticks left before SupportGoal may look for an ally; starting at 60 makes a new Sprout wait 3
     * s, and tick lowers it by one per server tick but never below 0.
     */
    private int beamCooldown = 60;
    /**
     * Chosen in SupportGoal.canUse and kept for the whole charge, then cleared in
     * SupportGoal.stop.
     */
    private @Nullable LivingEntity beamTarget;

    public Sprout(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // A flying move control with a maximum turn of 20 and hovering enabled; together with no
        // gravity, this keeps the Sprout airborne instead of falling when it stops.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.45)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        // Lets paths pass through water.
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // SupportGoal and LashGoal both claim MOVE and LOOK, so while a charge runs at priority 1
        // the lash at priority 3 cannot take over; the common goals fill priorities 0 and 7 to 9.
        this.goalSelector.addGoal(1, new SupportGoal());
        this.goalSelector.addGoal(3, new LashGoal());
        this.goalSelector.addGoal(6, new HoverWanderGoal());
        registerCommonGoals(1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(AGGRESSIVE, false);
        builder.define(CHARGING, false);
    }

    public boolean isAggressiveGlow() {
        return this.entityData.get(AGGRESSIVE);
    }

    public boolean isCharging() {
        return this.entityData.get(CHARGING);
    }

    @Override
    public void tick() {
        super.tick();
        // The client branch loops the float animation and ties the charge animation to the synced
        // flag, then returns so the server-only logic below never runs there.
        if (this.level().isClientSide()) {
            this.floatState.startIfStopped(this.tickCount);
            this.chargeState.animateWhen(this.isCharging(), this.tickCount);
            return;
        }
        this.entityData.set(AGGRESSIVE, this.getTarget() != null || this.isCharging());
        if (this.beamCooldown > 0) {
            this.beamCooldown--;
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        // Damage taken during a charge cancels it; SupportGoal.tick then does nothing until the
        // goal fails canContinueToUse on its next check.
        if (hurt && this.chargeTicks >= 0) {
            this.chargeTicks = -1;
            this.entityData.set(CHARGING, false);
            // Because beamCooldown is now nonzero, SupportGoal.stop leaves this 60-tick wait in
            // place.
            this.beamCooldown = 60;
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel level) {
            // The level check is needed because enrageAround takes a ServerLevel.
            SwiftlingBase.enrageAround(level, this);
        }
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false; // floats
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The lash animation plays before the base attack runs, so it shows even when the hit
        // deals no damage.
        Animated.playAnimation(this, ANIM_LASH);
        return super.doHurtTarget(level, target);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.SPROUT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SPROUT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SPROUT_DEATH;
    }

    /**
     * Searches the bounding box grown by 12 blocks, skipping itself, other Sprouts, dead entities
     * and anyone already holding Strength, so an ally is not beamed again until its buff ends.
     * Sentinels sort first with key 0, then squared distance breaks ties; a sentinel 10 blocks
     * away wins over a plain swiftling 2 blocks away. Returns null when nothing qualifies.
     */
    private @Nullable LivingEntity findAlly() {
        List<SwiftlingBase> allies = this.level().getEntitiesOfClass(SwiftlingBase.class,
                this.getBoundingBox().inflate(12.0),
                s -> s != this && !(s instanceof Sprout) && s.isAlive() && !s.hasEffect(MobEffects.STRENGTH));
        return allies.stream()
                .min(Comparator.<SwiftlingBase>comparingInt(s -> s instanceof GrooblerSentinel ? 0 : 1)
                        .thenComparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    private void fireBeam(ServerLevel level, LivingEntity ally) {
        // 160 ticks is 8 s at amplifier 0, level I, with this Sprout as the effect source.
        ally.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 160, 0), this);
        ally.addEffect(new MobEffectInstance(MobEffects.SPEED, 160, 0), this);
        ally.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 160, 0), this);
        level.playSound(null, this.blockPosition(), SwiftSounds.SPROUT_BEAM, SoundSource.HOSTILE, 1.0F, 1.0F);
        // The beam runs from 70% of the Sprout's height to 60% of the ally's height.
        Vec3 from = this.position().add(0, this.getBbHeight() * 0.7, 0);
        Vec3 to = ally.position().add(0, ally.getBbHeight() * 0.6, 0);
        // i from 0 to 24 gives 25 points at fractions 0, 1/24 up to 1, so both ends get a
        // particle.
        for (int i = 0; i <= 24; i++) {
            Vec3 p = from.lerp(to, i / 24.0);
            int color = (i % 2 == 0) ? 0xF2D866 : 0x4CE8F0; // alternating beam colours
            level.sendParticles(new DustParticleOptions(color, 1.1F), p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
        }
        // A burst of 12 sparks marks the receiving end.
        level.sendParticles(SwiftParticles.SOUL_SPARK, to.x, to.y, to.z, 12, 0.3, 0.4, 0.3, 0.05);
    }

    /**
     * Holds still, telegraphing ~1.5 s, then fires the beam.
     */
    private class SupportGoal extends Goal {

        SupportGoal() {
            // Holding MOVE and LOOK blocks LashGoal and HoverWanderGoal while charging.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (Sprout.this.beamCooldown > 0) {
                return false;
            }
            // canUse stores the ally as a side effect, so start and tick act on this exact entity.
            Sprout.this.beamTarget = Sprout.this.findAlly();
            return Sprout.this.beamTarget != null;
        }

        @Override
        public void start() {
            Sprout.this.chargeTicks = 0;
            Sprout.this.entityData.set(CHARGING, true);
        }

        @Override
        public boolean canContinueToUse() {
            // Ends once a charge completes or is cancelled, both leaving chargeTicks at -1, or
            // when the ally dies.
            return Sprout.this.chargeTicks >= 0 && Sprout.this.beamTarget != null
                    && Sprout.this.beamTarget.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every game tick keeps the 30-tick count equal to 1.5 s of game time.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity ally = Sprout.this.beamTarget;
            // A charge cancelled by a hit does nothing more.
            if (ally == null || Sprout.this.chargeTicks < 0) {
                return;
            }
            Sprout.this.getNavigation().stop();
            // Stopping the path and halving velocity each tick slows the Sprout to a hover while
            // it aims.
            Sprout.this.setDeltaMovement(Sprout.this.getDeltaMovement().scale(0.5));
            Sprout.this.getLookControl().setLookAt(ally, 30.0F, 30.0F);
            // Pre-increment: after start sets 0, the calls raise it to 1 through 30, so the beam
            // fires on the 30th tick.
            if (++Sprout.this.chargeTicks >= 30) {
                // 256 is 16 squared, so the beam needs the ally within 16 blocks; farther away the
                // charge is spent with no effect and the cooldown still follows in stop.
                if (Sprout.this.level() instanceof ServerLevel level && Sprout.this.distanceToSqr(ally) < 256) {
                    Sprout.this.fireBeam(level, ally);
                }
                // Going back to -1 makes canContinueToUse fail, which leads to stop.
                Sprout.this.chargeTicks = -1;
            }
        }

        @Override
        public void stop() {
            Sprout.this.entityData.set(CHARGING, false);
            Sprout.this.chargeTicks = -1;
            // Gives 140 to 199 ticks, about 7 to 10 s, before the next beam, unless a hit during
            // the charge already set the shorter 60.
            if (Sprout.this.beamCooldown == 0) Sprout.this.beamCooldown = 140 + Sprout.this.random.nextInt(60);
            // Clearing the target makes the next canUse search afresh.
            Sprout.this.beamTarget = null;
        }
    }

    /**
     * Chases a point above the target and strikes when close, with its own cooldown between hits;
     * canContinueToUse is not overridden, so the goal ends as soon as canUse fails, such as when a
     * charge begins.
     */
    private class LashGoal extends Goal {

        /**
         * Lives on the reused goal object, so any remaining wait carries over between runs of the
         * goal.
         */
        private int cooldown;

        LashGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return Sprout.this.getTarget() != null && Sprout.this.getTarget().isAlive() && !Sprout.this.isCharging();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = Sprout.this.getTarget();
            if (t == null) {
                return;
            }
            Sprout.this.getLookControl().setLookAt(t, 30.0F, 30.0F);
            // Aims 1.6 blocks above the target's feet, so it attacks from overhead.
            Vec3 above = t.position().add(0, 1.6, 0);
            Sprout.this.getMoveControl().setWantedPosition(above.x, above.y, above.z, 1.0);
            // Because of the else, the tick on which the cooldown reaches 0 does not attack: after
            // a hit sets 30, the next hit comes at least 31 ticks later.
            if (this.cooldown > 0) {
                this.cooldown--;
            } else if (Sprout.this.distanceToSqr(t) < 5 && Sprout.this.level() instanceof ServerLevel level) {
                Sprout.this.doHurtTarget(level, t);
                this.cooldown = 30;
            }
        }
    }

    private class HoverWanderGoal extends Goal {

        HoverWanderGoal() {
            // Only MOVE is claimed, so look goals can still run while it wanders.
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts only when navigation is idle, with a 1 in 20 chance per check.
            return Sprout.this.getNavigation().isDone() && Sprout.this.random.nextInt(20) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            // Runs until the path finishes or fails.
            return Sprout.this.getNavigation().isInProgress();
        }

        @Override
        public void start() {
            // nextInt(15) - 7 gives offsets from -7 to 7 on x and z.
            BlockPos base = Sprout.this.blockPosition().offset(
                    Sprout.this.random.nextInt(15) - 7, 0, Sprout.this.random.nextInt(15) - 7);
            // The MOTION_BLOCKING heightmap gives the top surface at that column; the goal is 2 to
            // 5 blocks above it, centred in the block, at speed 0.8.
            int ground = Sprout.this.level().getHeight(Heightmap.Types.MOTION_BLOCKING,
                    base.getX(), base.getZ());
            Sprout.this.getNavigation().moveTo(
                    base.getX() + 0.5, ground + 2 + Sprout.this.random.nextInt(4), base.getZ() + 0.5, 0.8);
        }
    }
}
