/*
 * Defines a passive, shearable mob that regrows sprouts, dozes during one tide, and licks nearby
 * creatures to put out fire and strip one harmful effect. Two synced flags carry its state to
 * clients. SPROUTS gates shearing and regrowth. DOZING drives the doze animation, the snoring
 * ambient sound and DozeGoal, which stops movement. Once a second the server recomputes DOZING
 * from the current tide and a wake timer that damage refills. LickGoal picks the nearest
 * non-Licker, walks to it and calls lick, which sets the cooldown that tick counts down.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftTides;

import java.util.EnumSet;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Shearable;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class Licker extends PathfinderMob implements Shearable, Animated {

    public static final int ANIM_LICK = 0;

    /**
     * 600 ticks of staying awake after taking damage.
     */
    private static final int WAKE_TICKS = 600;

    /**
     * Synced so the client-side branch of tick and getAmbientSound can read sprouts and dozing on
     * both sides.
     */
    private static final EntityDataAccessor<Boolean> SPROUTS = SynchedEntityData.defineId(Licker.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DOZING = SynchedEntityData.defineId(Licker.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState lickState = new AnimationState();
    public final AnimationState idleState = new AnimationState();
    public final AnimationState dozeState = new AnimationState();

    /** Getting hurt wakes it up; while this counts down it does not doze. */
    private int wakeTicks;

    /**
     * Only the lick is a one-shot, and ANIM_LICK 0 matches its position here; idle and doze loop
     * from tick instead.
     */
    private final AnimationState[] oneShots = {lickState};

    /**
     * Counts down only while the sprouts are gone; reaching zero regrows them.
     */
    private int regrowTimer;
    private int lickCooldown = 100;

    public Licker(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.15)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // At priority 1 with MOVE, LOOK and JUMP, DozeGoal blocks the lick, stroll and look goals
        // while it runs, since each of those needs MOVE or LOOK.
        goalSelector.addGoal(1, new DozeGoal());
        goalSelector.addGoal(2, new LickGoal());
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new Licker starts with sprouts and awake.
        builder.define(SPROUTS, true);
        builder.define(DOZING, false);
    }

    public boolean isDozing() {
        return entityData.get(DOZING);
    }

    public boolean hasSprouts() {
        return entityData.get(SPROUTS);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Clients only drive the looping animations from the synced flags: idle plays while
            // nearly stationary (walk speed under 0.05) and awake, and doze plays whenever dozing.
            idleState.animateWhen(walkAnimation.speed() < 0.05F && !isDozing(), tickCount);
            dozeState.animateWhen(isDozing(), tickCount);
            return;
        }
        if (lickCooldown > 0) lickCooldown--;
        if (wakeTicks > 0) wakeTicks--;
        // Dozes during the undertow tide unless recently woken.
        if (tickCount % 20 == 0) {
            // Because this refresh runs once a second, a tide change or an expired wake timer can
            // take up to 20 ticks to show.
            entityData.set(DOZING, SwiftTides.of(level()) == SwiftTides.Tide.UNDERTOW && wakeTicks <= 0);
        }
        // Because of the short-circuit, regrowTimer only decrements while the sprouts are gone. A
        // save without sprouts and without a stored timer reads 0 and regrows on the next server
        // tick.
        if (!hasSprouts() && --regrowTimer <= 0) {
            entityData.set(SPROUTS, true);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        if (hurt) {
            wakeTicks = WAKE_TICKS;
            // Clearing DOZING here wakes the mob at once instead of at the next once-a-second
            // refresh. The 600-tick wake timer keeps that refresh from putting it back to sleep.
            entityData.set(DOZING, false);
        }
        return hurt;
    }

    @Override
    public void shear(ServerLevel level, SoundSource source, ItemStack tool) {
        level.playSound(null, this, SoundEvents.SHEEP_SHEAR, source, 1.0f, 1.0f);
        entityData.set(SPROUTS, false);
        // 3600 to 5999 ticks before the sprouts return.
        regrowTimer = 3600 + random.nextInt(2400);
        // Always one or two saplings, plus a goldfrond on a 1-in-3 roll.
        spawnAtLocation(level, new ItemStack(SwiftBlocks.WHITE_WILLOW_SAPLING.asItem(), 1 + random.nextInt(2)), 1.2f);
        if (random.nextInt(3) == 0) {
            spawnAtLocation(level, new ItemStack(SwiftBlocks.GOLDFROND.asItem()), 1.2f);
        }
    }

    @Override
    public boolean readyForShearing() {
        return isAlive() && hasSprouts();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // SUCCESS is returned on both sides, but only the server shears and takes one point of
        // durability from the shears.
        if (stack.is(Items.SHEARS) && readyForShearing()) {
            if (level() instanceof ServerLevel level) {
                shear(level, SoundSource.PLAYERS, stack);
                stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private void lick(LivingEntity target) {
        Animated.playAnimation(this, ANIM_LICK);
        playSound(SwiftSounds.LICKER_LICK, 1.0f, 0.9f + random.nextFloat() * 0.2f);
        target.clearFire();
        // Removes the first harmful effect in the collection's order. Breaking right after
        // removeEffect limits each lick to one effect and stops iterating over the collection that
        // was just changed.
        for (MobEffectInstance e : target.getActiveEffects()) {
            Holder<MobEffect> effect = e.getEffect();
            if (effect.value().getCategory() == MobEffectCategory.HARMFUL) {
                target.removeEffect(effect);
                break;
            }
        }
        // 160 to 359 ticks before LickGoal may pick a new target.
        lickCooldown = 160 + random.nextInt(200);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Animated.handleEvent gets the first chance at the event id; only ids it reports as
        // unhandled reach the vanilla handler.
        if (!Animated.handleEvent(this, id)) {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Sprouts", hasSprouts());
        output.putInt("RegrowTimer", regrowTimer);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys default to sprouted with a zero timer, like a newly spawned Licker.
        entityData.set(SPROUTS, input.getBooleanOr("Sprouts", true));
        regrowTimer = input.getIntOr("RegrowTimer", 0);
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return isDozing() ? SwiftSounds.LICKER_SNORE : SwiftSounds.LICKER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.LICKER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.LICKER_DEATH;
    }

    /** Keeps the Licker still while it dozes. */
    private class DozeGoal extends Goal {
        DozeGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // canContinueToUse is not overridden, so the default re-checks canUse and the goal
            // ends as soon as DOZING clears.
            return isDozing();
        }

        @Override
        public void start() {
            getNavigation().stop();
        }
    }

    /** Walks up to a nearby living entity and licks it, putting out fire and clearing one harmful effect. */
    private class LickGoal extends Goal {
        private @Nullable LivingEntity target;
        private int timeout;

        LickGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Once awake and off cooldown, a 1-in-40 roll per check spaces out the entity search.
            // The cast relies on goals being run only on the server.
            if (isDozing() || lickCooldown > 0 || random.nextInt(40) != 0) return false;
            ServerLevel level = (ServerLevel) level();
            // Searches a box reaching 10 blocks sideways and 3 up or down, skipping every Licker
            // including itself. It takes the nearest entity that passes non-combat targeting
            // within 10 blocks, so players and hostile mobs qualify alike.
            target = level.getNearestEntity(
                    level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(10, 3, 10),
                            e -> !(e instanceof Licker)),
                    TargetingConditions.forNonCombat().range(10), Licker.this, getX(), getY(), getZ());
            return target != null;
        }

        @Override
        public void start() {
            // Gives up after 200 ticks if the target is never reached.
            timeout = 200;
        }

        @Override
        public boolean canContinueToUse() {
            return target != null && target.isAlive() && timeout > 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticked every tick, so the timeout counts ticks and tickCount % 10 is met whatever
            // the entity id's parity.
            return true;
        }

        @Override
        public void tick() {
            if (target == null) return;
            timeout--;
            getLookControl().setLookAt(target, 30, 30);
            // Within about 2.45 blocks (6.0 squared) it licks once. Clearing target then makes
            // canContinueToUse false, so the goal ends.
            if (distanceToSqr(target) < 6.0) {
                getNavigation().stop();
                lick(target);
                target = null;
            } else if (tickCount % 10 == 0) {
                // Re-pathing every 10 ticks follows a moving target without computing a new path
                // on every tick.
                getNavigation().moveTo(target, 1.0);
            }
        }

        @Override
        public void stop() {
            target = null;
        }
    }
}
