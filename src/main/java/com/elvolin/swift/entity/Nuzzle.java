/*
 * A passive herd animal that grazes sculk grass to regrow its wool and speed a calf's growth, can
 * be sheared for pink wool, and shares alarm and movement with nearby members of its kind. The
 * sheared state lives in synced entity data, is saved under "Sheared", and is cleared by ate()
 * when GrazeGoal finishes a bite. Taking damage from a living attacker marks that attacker on
 * every other nearby Nuzzle, while HerdGoal periodically walks it toward the nearest herd member
 * when they drift apart. Grazing plays a one-shot animation through Animated, and the client keeps
 * a looping idle animation that yields to it.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftBlocks;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.registry.SwiftTags;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Shearable;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class Nuzzle extends Animal implements Shearable, Animated {
    public static final int ANIM_GRAZE = 0;
    /**
     * Length of one graze in ticks; the bite itself happens when the counter reaches 4, i.e. 36
     * ticks after the goal starts.
     */
    public static final int GRAZE_TICKS = 40;

    /**
     * Radius in blocks for alerting the herd; HerdGoal searches twice as far, 16 blocks.
     */
    private static final double HERD_RANGE = 8.0;
    /**
     * Resolved through the item registry at shear time to pick the dropped item.
     */
    private static final Identifier PINK_WOOL = Identifier.withDefaultNamespace("pink_wool");

    private static final EntityDataAccessor<Boolean> SHEARED =
            SynchedEntityData.defineId(Nuzzle.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState idleState = new AnimationState();
    public final AnimationState grazeState = new AnimationState();
    private final AnimationState[] oneShots = {grazeState};

    public Nuzzle(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.TEMPT_RANGE, 10.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same control flags, so panicking, breeding,
        // tempting and following a parent all take precedence over grazing and herding.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, s -> s.is(SwiftTags.NUZZLE_FOOD), false));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new GrazeGoal());
        goalSelector.addGoal(6, new HerdGoal());
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SHEARED, false);
    }

    public boolean isSheared() {
        return entityData.get(SHEARED);
    }

    public void setSheared(boolean sheared) {
        entityData.set(SHEARED, sheared);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Client only: the idle loop runs while the mob is nearly still and stops whenever the
            // graze animation has started.
            idleState.animateWhen(walkAnimation.speed() < 0.05F
                    && !grazeState.isStarted(), tickCount);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        // Alerts only when damage was actually applied and the responsible entity, not just the
        // direct one, is living.
        if (hurt && source.getEntity() instanceof LivingEntity attacker) {
            // Alert the rest of the herd to the attacker.
            for (Nuzzle n : level.getEntitiesOfClass(Nuzzle.class,
                    getBoundingBox().inflate(HERD_RANGE), n -> n != this)) {
                // Excludes itself via the filter above; each other Nuzzle within 8 blocks of its
                // box gets the attacker as its last attacker.
                n.setLastHurtByMob(attacker);
            }
        }
        return hurt;
    }

    /** Grazed: wool grows back, calves grow up. */
    public void ate() {
        setSheared(false);
        if (isBaby()) {
            // Each graze advances a calf's growth by ageUp(60); adults only regrow wool.
            ageUp(60);
        }
    }

    @Override
    public void shear(ServerLevel level, SoundSource source, ItemStack tool) {
        // A null player means the sound is sent to every nearby player, including the one
        // shearing.
        level.playSound(null, this, SoundEvents.SHEEP_SHEAR, source, 1.0F, 1.0F);
        setSheared(true);
        // nextInt(3) yields 0 to 2, so 1 to 3 wool drop per shear.
        spawnAtLocation(level, new ItemStack(BuiltInRegistries.ITEM.getValue(PINK_WOOL),
                1 + random.nextInt(3)), 1.0F);
    }

    @Override
    public boolean readyForShearing() {
        return isAlive() && !isSheared() && !isBaby();
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Shears act only on a living, unsheared adult; otherwise the interaction falls through to
        // the Animal handling such as feeding and breeding.
        if (stack.is(Items.SHEARS) && readyForShearing()) {
            // State change and tool wear happen on the server only, while both sides report
            // success so the hand swings on the client.
            if (level() instanceof ServerLevel level) {
                shear(level, SoundSource.PLAYERS, stack);
                stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(SwiftTags.NUZZLE_FOOD);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The partner is ignored; the calf is always a fresh Nuzzle, or null if creation fails.
        return SwiftEntities.NUZZLE.create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Vanilla handling runs only for ids that Animated.handleEvent reports as not handled.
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
        output.putBoolean("Sheared", isSheared());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing key falls back to unsheared, so older saves load with wool.
        setSheared(input.getBooleanOr("Sheared", false));
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return SwiftSounds.NUZZLE_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.NUZZLE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.NUZZLE_DEATH;
    }

    /**
     * The plant occupying the mob's own block space.
     */
    private static boolean isGrass(BlockState state) {
        return state.is(SwiftBlocks.SCULK_GRASS)
                || state.is(SwiftBlocks.GREEN_SCULK_GRASS)
                || state.is(SwiftBlocks.PALE_SCULK_GRASS);
    }

    /**
     * The ground block beneath the mob, used when there is no grass plant to eat.
     */
    private static boolean isTurf(BlockState state) {
        return state.is(SwiftBlocks.SCULK_GRASS_BLOCK)
                || state.is(SwiftBlocks.GREEN_SCULK_GRASS_BLOCK)
                || state.is(SwiftBlocks.PALE_SCULK_GRASS_BLOCK);
    }

    /** Stands rooted and grazes the turf it stands on: the grass goes, the sculk heals. */
    private class GrazeGoal extends Goal {
        private int ticks;

        GrazeGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // Per check the goal starts with chance 1 in 50 for a calf and 1 in 1000 for an adult,
            // and only over grass or turf.
            if (random.nextInt(isBaby() ? 50 : 1000) != 0) {
                return false;
            }
            BlockPos pos = blockPosition();
            return isGrass(level().getBlockState(pos))
                    || isTurf(level().getBlockState(pos.below()));
        }

        @Override
        public void start() {
            ticks = GRAZE_TICKS;
            // Halts pathing so it stays rooted for the whole graze.
            getNavigation().stop();
            Animated.playAnimation(Nuzzle.this, ANIM_GRAZE);
        }

        @Override
        public boolean canContinueToUse() {
            return ticks > 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // Pre-decrement means the bite happens exactly once, on the server, when 40 counts
            // down to 4; all other ticks just count down.
            if (--ticks != 4 || !(level() instanceof ServerLevel level)) {
                return;
            }
            BlockPos pos = blockPosition();
            boolean griefing = level.getGameRules().get(GameRules.MOB_GRIEFING);
            // Grass at the feet is preferred: it is removed without drops; otherwise turf below is
            // turned into healthy sculk. With mob griefing off the world is left as is but ate()
            // still runs, so wool and growth still benefit.
            if (isGrass(level.getBlockState(pos))) {
                if (griefing) {
                    level.destroyBlock(pos, false);
                }
                ate();
            } else if (isTurf(level.getBlockState(pos.below()))) {
                if (griefing) {
                    level.levelEvent(2001, pos.below(),
                            Block.getId(level.getBlockState(pos.below())));
                    level.setBlock(pos.below(), SwiftBlocks.HEALTHY_SCULK.defaultBlockState(), 2);
                }
                ate();
            }
        }
    }

    /** Drifts over toward the nearest packmate - herds move together. */
    private class HerdGoal extends Goal {
        private @Nullable Nuzzle mate;
        /**
         * Countdown between herd scans; starting at 0 makes the first canUse scan immediately.
         */
        private int retry;

        HerdGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Counts only calls to canUse; while still positive, the scan is skipped.
            if (--retry > 0) {
                return false;
            }
            // After a scan, the next one waits 40 to 79 more calls whether or not a mate was
            // found.
            retry = 40 + random.nextInt(40);
            List<Nuzzle> near = level().getEntitiesOfClass(Nuzzle.class,
                    getBoundingBox().inflate(HERD_RANGE * 2.0),
                    n -> n != Nuzzle.this && n.isAlive());
            Nuzzle nearest = null;
            for (Nuzzle n : near) {
                if (nearest == null
                        || n.distanceToSqr(Nuzzle.this) < nearest.distanceToSqr(Nuzzle.this)) {
                    nearest = n;
                }
            }
            // Nearest mate within 6 blocks (36 squared) counts as already together, so no move
            // starts.
            if (nearest == null || nearest.distanceToSqr(Nuzzle.this) < 36.0) {
                return false;
            }
            mate = nearest;
            return true;
        }

        @Override
        public void start() {
            if (mate != null) {
                // Paths once toward the mate's position at start; the path is not refreshed while
                // the goal runs.
                getNavigation().moveTo(mate, 1.0);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps going while the mate lives, is still over 3 blocks away and the path is
            // unfinished.
            return mate != null && mate.isAlive()
                    && distanceToSqr(mate) > 9.0
                    && !getNavigation().isDone();
        }

        @Override
        public void stop() {
            // Drops the mate reference so a dead or distant one is not reused next time.
            mate = null;
        }
    }
}
