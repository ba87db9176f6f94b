/*
 * Drives a mob whose fear state lives in two synced flags, RED and HIDDEN, which the server
 * changes and clients read. Every fifth server tick, tick() finds the nearest non-creative,
 * non-spectator player. A close, visible player who isn't sneaking startles a visible wobble, a
 * player within REVEAL_RANGE brings a hidden one out, and a red wobble with nobody near counts
 * toward calmDown(). While red, HideGoal picks a bush with findBush(), walks there and calls
 * hide(). StayHiddenGoal then holds movement, look and jump until popOut() or calmDown() clears
 * HIDDEN. The fields bush, leftBush and calm link these steps; only RED goes into save data.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.registry.SwiftTags;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A shy mob that turns red when startled, flees players and hides in a nearby bush until it
 * calms down.
 */
public class Wobble extends PathfinderMob {
    /**
     * STARTLE_RANGE must stay within CALM_RANGE, because tick() only finds players up to
     * CALM_RANGE and would never see anyone farther.
     */
    private static final double STARTLE_RANGE = 8;
    private static final double CALM_RANGE = 12;
    /**
     * A hidden wobble comes out only for a player this close, far nearer than the range that
     * startles a visible one.
     */
    private static final double REVEAL_RANGE = 2;
    /**
     * Time alone before a startled wobble calms down (15 seconds).
     */
    public static final int CALM_TICKS = 300;
    /**
     * Horizontal half-width of the findBush() scan; the vertical reach there is fixed at 3.
     */
    private static final int BUSH_REACH = 10;

    /**
     * Synced so clients see the startled state; it is the only part of the fear state written to
     * save data.
     */
    private static final EntityDataAccessor<Boolean> RED =
            SynchedEntityData.defineId(Wobble.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so the client can stop the idle animation while hidden.
     */
    private static final EntityDataAccessor<Boolean> HIDDEN =
            SynchedEntityData.defineId(Wobble.class, EntityDataSerializers.BOOLEAN);

    /**
     * Driven only on the client in tick(); server code never touches it.
     */
    public final AnimationState idleState = new AnimationState();

    /**
     * Ticks counted toward CALM_TICKS, raised by 5 per check because tick() runs its checks only
     * every fifth tick; startle, popOut and calmDown reset it.
     */
    private int calm;
    /**
     * Bush being walked to or hidden in; kept through hiding so popOut() can move it into
     * leftBush.
     */
    private @Nullable BlockPos bush;
    /** The bush last left or given up on, which the next search passes over. */
    private @Nullable BlockPos leftBush;

    public Wobble(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Attribute builder with 10 health and 0.25 base speed, which the goal speed modifiers such as
     * 1.5 and 0.8 multiply.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals share a flag: StayHiddenGoal at 1 and HideGoal at 2 claim
        // movement ahead of fleeing at 3 and strolling at 6.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new StayHiddenGoal());
        goalSelector.addGoal(2, new HideGoal());
        // Flees only while red, so a calm wobble ignores players; 8 is the flee distance, 1.3 and
        // 1.6 the walk and sprint speeds.
        goalSelector.addGoal(3, new AvoidEntityGoal<>(this, Player.class, 8.0F,
                1.3, 1.6, e -> isRed() && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(e)));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(RED, false);
        builder.define(HIDDEN, false);
    }

    public boolean isRed() {
        return entityData.get(RED);
    }

    public boolean isHidden() {
        return entityData.get(HIDDEN);
    }

    /**
     * The sound plays only on the switch to red, but every call resets calm, so repeated startles
     * stretch out the fright.
     */
    public void startle() {
        if (!isRed()) {
            entityData.set(RED, true);
            // Pitch varies between 1.0 and 1.2.
            playSound(SwiftSounds.WOBBLE_STARTLE, 1, 1 + random.nextFloat() * 0.2F);
        }
        calm = 0;
    }

    /**
     * Called by HideGoal once the wobble has been snapped onto the bush; stopping navigation keeps
     * it on that spot.
     */
    public void hide() {
        entityData.set(HIDDEN, true);
        getNavigation().stop();
        playSound(SwiftSounds.WOBBLE_HIDE, 1, 1);
        rustle();
    }

    /**
     * RED stays set, so HideGoal can run again, and storing the current bush as leftBush makes the
     * next findBush() pick another one.
     */
    public void popOut() {
        entityData.set(HIDDEN, false);
        leftBush = bush;
        bush = null;
        calm = 0;
        playSound(SwiftSounds.WOBBLE_STARTLE, 1, 1.3F);
        rustle();
    }

    /**
     * Clears leftBush as well, so a later fright may use any bush again.
     */
    public void calmDown() {
        entityData.set(HIDDEN, false);
        entityData.set(RED, false);
        bush = null;
        leftBush = null;
        calm = 0;
    }

    /**
     * The particles copy the block at the wobble's own position, which after hide() is the bush
     * block it was snapped into.
     */
    private void rustle() {
        if (level() instanceof ServerLevel level) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            level.getBlockState(blockPosition())),
                    getX(), getY() + 0.4, getZ(), 12, 0.3, 0.3, 0.3, 0.05);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Clients stop here because all fear logic runs on the server; the idle animation
            // plays only while nearly still and not hidden.
            idleState.animateWhen(walkAnimation.speed() < 0.05F && !isHidden(), tickCount);
            return;
        }
        // Checks run every fifth tick, which is why calm grows by 5 below.
        if (tickCount % 5 != 0 || isNoAi()) {
            return;
        }
        Player near = level().getNearestPlayer(getX(), getY(), getZ(), CALM_RANGE,
                p -> EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(p));
        // With no player in range the distance counts as infinite, so the reveal and startle tests
        // below fail.
        double d = near != null ? near.distanceTo(this) : Double.MAX_VALUE;
        // A hidden wobble is never startled here; only a player within REVEAL_RANGE brings it out,
        // still red.
        if (isHidden()) {
            if (d <= REVEAL_RANGE) {
                popOut();
            }
        } else if (near != null && d <= STARTLE_RANGE && !near.isShiftKeyDown()
                && hasLineOfSight(near)) {
            // Sneaking players, and players out of sight, can come up to STARTLE_RANGE without
            // startling it.
            startle();
        }
        if (isRed()) {
            // Any player found within CALM_RANGE resets the count, even one who is sneaking or out
            // of sight. Example: alone for 60 checks gives 60 × 5 = 300 = CALM_TICKS, so
            // calmDown() runs after 15 seconds.
            calm = near != null ? 0 : calm + 5;
            if (calm >= CALM_TICKS) {
                calmDown();
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Reacts only to damage that was applied; popOut() runs first and clears bush and calm,
        // then startle() makes sure RED is set.
        boolean hurt = super.hurtServer(level, source, damage);
        if (hurt) {
            if (isHidden()) {
                popOut();
            }
            startle();
        }
        return hurt;
    }

    /**
     * Returns the hiding block with free air above it that is nearest by squared distance, other
     * than the bush last left, or null. On ties, the first block scanned wins.
     */
    private @Nullable BlockPos findBush() {
        BlockPos base = blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // The box reaches BUSH_REACH blocks each way horizontally and 3 up and down, 3,087
        // positions around the wobble's block.
        for (BlockPos p : BlockPos.betweenClosed(base.offset(-BUSH_REACH, -3, -BUSH_REACH),
                base.offset(BUSH_REACH, 3, BUSH_REACH))) {
            // A tagged block needs air right above it, and leftBush is passed over so a wobble
            // that just came out or gave up heads elsewhere.
            if (level().getBlockState(p).is(SwiftTags.WOBBLE_HIDES_IN)
                    && level().getBlockState(p.above()).isAir() && !p.equals(leftBush)) {
                double d = p.distSqr(base);
                if (d < bestD) {
                    bestD = d;
                    // betweenClosed reuses one mutable position, so the winner is copied before
                    // the loop moves it.
                    best = p.immutable();
                }
            }
        }
        return best;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // After loading, the wobble is unhidden with no bush and calm at zero, so a red one goes
        // looking for cover again.
        output.putBoolean("Startled", isRed());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as not startled.
        entityData.set(RED, input.getBooleanOr("Startled", false));
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Hidden wobbles make no ambient sound.
        return isHidden() ? null : SwiftSounds.WOBBLE_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.WOBBLE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.WOBBLE_DEATH;
    }

    /**
     * Claims only MOVE, so looking goals keep running while the wobble heads for its bush.
     */
    private class HideGoal extends Goal {
        private int timeout;

        HideGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (!isRed() || isHidden()) {
                return false;
            }
            // A remembered bush is reused unless its block has dropped out of the tag, for example
            // by being broken; otherwise a fresh scan runs.
            if (bush == null || !level().getBlockState(bush).is(SwiftTags.WOBBLE_HIDES_IN)) {
                bush = findBush();
            }
            return bush != null;
        }

        @Override
        public void start() {
            // Number of canContinueToUse checks allowed before the walk is abandoned.
            timeout = 200;
            walk();
        }

        private void walk() {
            BlockPos b = bush;
            if (b != null) {
                // Paths to the bush block itself, accuracy 0, at 1.5 times base speed.
                getNavigation().moveTo(getNavigation().createPath(b, 0), 1.5);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // The pre-decrement makes the 200th check fail; a timeout or losing RED both end in
            // stop(), which marks the bush as left.
            return bush != null && isRed() && !isHidden() && --timeout > 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // So the arrival test in tick() runs every tick instead of at the goal selector's
            // reduced rate.
            return true;
        }

        @Override
        public void tick() {
            BlockPos b = bush;
            if (b == null) {
                return;
            }
            // 2.25 is 1.5 squared, so arrival means within 1.5 blocks of the bush's bottom center.
            // Example: bush at (10, 64, 10) and wobble at (10.5, 64, 11.7) give 1.2² = 1.44, so it
            // hides.
            if (position().distanceToSqr(b.getX() + 0.5, b.getY(), b.getZ() + 0.5) < 2.25) {
                getNavigation().stop();
                setPos(b.getX() + 0.5, b.getY(), b.getZ() + 0.5);
                hide();
            } else if (getNavigation().isDone()) {
                walk();
            }
        }

        @Override
        public void stop() {
            // After a successful hide the bush is kept for popOut(); any other exit marks it as
            // left so findBush() skips it next time.
            if (!isHidden()) {
                leftBush = bush;
                bush = null;
            }
        }
    }

    /**
     * Claims move, look and jump, so strolling, looking and fleeing all pause while hidden;
     * without an override of canContinueToUse it lasts as long as canUse() holds.
     */
    private class StayHiddenGoal extends Goal {
        StayHiddenGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            return isHidden();
        }

        @Override
        public void start() {
            getNavigation().stop();
        }
    }
}
