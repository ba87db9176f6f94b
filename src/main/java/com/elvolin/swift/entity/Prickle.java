/*
 * A tameable companion mob that, once tamed with amethyst shards, periodically roots the hostile
 * mob nearest its owner. On the server, tick counts rootCooldown down, and RootGoal polls
 * rootTarget. When a target exists and the cooldown is spent, the goal calls root, which plays the
 * one-shot animation, spawns PrickleVeins at the target and resets the cooldown. Untamed prickles
 * panic and follow shard holders; tamed ones follow their owner and sit or stand when the owner
 * clicks them. Entity events go to Animated.handleEvent first and fall back to the vanilla
 * handler, while the client drives the idle loop from walk speed.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.entity.misc.PrickleVeins;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Prickle extends TamableAnimal implements Animated {

    /**
     * Index of rootState in oneShots; root passes it to Animated.playAnimation.
     */
    public static final int ANIM_ROOT = 0;
    /**
     * Ticks between roots: 20 * 8 = 160, eight seconds at 20 ticks per second, set by root after
     * each strike.
     */
    public static final int ROOT_COOLDOWN = 20 * 8;

    /** how far around the owner its roots can reach a hostile mob */
    private static final double ROOT_REACH = 8.0;

    public final AnimationState idleState = new AnimationState();
    public final AnimationState rootState = new AnimationState();

    /**
     * Kept in the same order as the ANIM_ constants, so ANIM_ROOT 0 lines up with rootState;
     * oneShotStates returns it as-is.
     */
    private final AnimationState[] oneShots = {rootState};
    /**
     * Starts at 40 ticks, so a newly spawned prickle waits before its first root; only the server
     * counts it down, and RootGoal fires only at zero or below.
     */
    private int rootCooldown = 20 * 2;

    public Prickle(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.TEMPT_RANGE, 10.0);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win when two goals want the same flag.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Panic and temptation apply only while untamed; once tamed, these overrides make canUse
        // false so owner following takes over.
        goalSelector.addGoal(1, new PanicGoal(this, 1.4) {
            @Override
            public boolean canUse() {
                return !isTame() && super.canUse();
            }
        });
        goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, stack -> stack.is(Items.AMETHYST_SHARD), false) {
            @Override
            public boolean canUse() {
                return !isTame() && super.canUse();
            }
        });
        goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.1, 8.0F, 2.0F));
        // RootGoal claims only LOOK, so it can run alongside movement goals, but a higher-priority
        // goal holding LOOK keeps it from starting.
        goalSelector.addGoal(5, new RootGoal());
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide()) {
            // Client side: the idle loop plays while the walk animation speed is below 0.05 and
            // stops once it moves.
            idleState.animateWhen(walkAnimation.speed() < 0.05F, tickCount);
        } else if (rootCooldown > 0) {
            rootCooldown--;
        }
    }

    /** the hostile mob nearest the owner, if one is close to them */
    @Nullable
    public Mob rootTarget() {
        LivingEntity owner = getOwner();
        // No owner, an owner in another level, or an owner more than 16 blocks away (256 squared)
        // means no target.
        if (owner == null || owner.level() != level() || owner.distanceToSqr(this) > 256.0) {
            return null;
        }
        Mob best = null;
        // The box is the owner's bounding box grown by ROOT_REACH; the 64 (8 squared) distance
        // check trims its corners to a sphere around the owner.
        for (Mob m : level().getEntitiesOfClass(Mob.class,
                owner.getBoundingBox().inflate(ROOT_REACH),
                mob -> mob instanceof Enemy && mob.isAlive() && mob.distanceToSqr(owner) <= 64.0)) {
            // Keeps the mob closest to the owner; on equal distance the first one found stays.
            if (best == null || m.distanceToSqr(owner) < best.distanceToSqr(owner)) {
                best = m;
            }
        }
        return best;
    }

    /** plays the root animation and spawns veins at the target */
    public void root(ServerLevel level, LivingEntity target) {
        Animated.playAnimation(this, ANIM_ROOT);
        playSound(SwiftSounds.PRICKLE_ROOT, 1.0F, 1.0F);
        getLookControl().setLookAt(target, 30.0F, 30.0F);

        // The cooldown reset below is what keeps RootGoal.canUse false for the next 160 ticks.
        PrickleVeins.spawn(level, target.position(), this);
        rootCooldown = ROOT_COOLDOWN;
    }

    private class RootGoal extends Goal {
        RootGoal() {
            setFlags(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return isTame() && rootCooldown <= 0 && rootTarget() != null;
        }

        @Override
        public void start() {
            // Looks the target up again rather than reusing the one from canUse; if it has gone,
            // root is skipped and the unchanged cooldown lets the goal try again.
            Mob target = rootTarget();
            if (target != null && level() instanceof ServerLevel level) {
                root(level, target);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // One-shot: the goal ends right after start, and the reset cooldown keeps it from
            // restarting.
            return false;
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Untamed plus a shard: the server uses up the item and tames on a one-in-three roll
        // (nextInt(3) == 0); both sides return SUCCESS, so the click counts as handled on the
        // client too.
        if (!isTame() && stack.is(Items.AMETHYST_SHARD)) {
            if (!level().isClientSide()) {
                usePlayerItem(player, hand, stack);
                if (random.nextInt(3) == 0) {
                    tame(player);
                    setOrderedToSit(false);
                    // Ids 7 and 6 mark success and failure; they reach super.handleEntityEvent
                    // unless Animated.handleEvent claims them.
                    level().broadcastEntityEvent(this, (byte) 7);
                } else {
                    level().broadcastEntityEvent(this, (byte) 6);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The owner's click toggles sitting; clearing jumping and stopping navigation halts any
        // movement already under way.
        if (isTame() && isOwnedBy(player)) {
            if (!level().isClientSide()) {
                setOrderedToSit(!isOrderedToSit());
                jumping = false;
                navigation.stop();
            }
            return InteractionResult.SUCCESS;
        }

        // Other players and items fall through; isFood returning false keeps the inherited feeding
        // and breeding path from accepting anything.
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Animated.handleEvent gets the first chance; only ids it does not consume go to the
        // vanilla handler.
        if (!Animated.handleEvent(this, id)) {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.PRICKLE_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.PRICKLE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.PRICKLE_DEATH;
    }
}
