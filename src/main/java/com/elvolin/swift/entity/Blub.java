/*
 * Drives a tameable passive mob whose server and client ticks split the work: the server detects
 * ichor under it, syncs a BATHING flag, heals, hops and bounces falling entities, while the client
 * reads that flag and walk speed to run looping animations and spawn motes. One-shot squishes go
 * from squish() through Animated.playAnimation as entity event 100 and return through
 * handleEntityEvent. The variant sits in synced data as an enum ordinal, is picked from biome and
 * height at spawn, saved by string id, and taken from a random parent on breeding.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.ai.SeekIchorGoal;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.registry.SwiftTags;
import com.elvolin.swift.world.SwiftAdvancements;
import com.elvolin.swift.world.gen.SwiftBiome;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A tameable, bouncy passive mob that bathes in ichor. Its variant follows the biome it spawns in.
 */
public class Blub extends TamableAnimal implements Animated {
    /**
     * Index into oneShots; squish() broadcasts it as entity event EVENT_BASE + 0 = 100.
     */
    public static final int ANIM_SQUISH = 0;

    /** Below this y, Blubs spawning in the carapace biome take the ravines variant. */
    public static final int RAVINE_BELOW = 50;

    /**
     * Set only by the server tick when ichor contact changes, and read on the client to drive
     * bathingState.
     */
    private static final EntityDataAccessor<Boolean> BATHING = SynchedEntityData.defineId(Blub.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds the Variant ordinal; saves use the string id instead, so stored entities do not depend
     * on enum order.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(Blub.class, EntityDataSerializers.INT);

    public enum Variant {
        SOUL("soul"),
        CARAPACE("carapace"),
        MEADOWS("meadows"),
        RAVINES("ravines"),
        FUNGAL("fungal");

        public final String id;

        Variant(final String id) {
            this.id = id;
        }

        /**
         * Linear scan by id; any unknown id falls back to SOUL rather than failing.
         */
        public static Variant byId(String id) {
            for (Variant variant : values()) {
                if (variant.id.equals(id)) {
                    return variant;
                }
            }
            return SOUL;
        }

        /**
         * The regional variant a Blub should be at a given spot.
         */
        public static Variant at(Holder<Biome> biome, int y) {
            // Checks run in order and the first matching biome wins; the carapace biome splits on
            // height, e.g. y 49 gives RAVINES and y 50 gives CARAPACE, and any unlisted biome
            // gives SOUL.
            if (biome.is(SwiftBiome.ECHO_DEN.key)) {
                return FUNGAL;
            }
            if (biome.is(SwiftBiome.WILD_MEADOWS.key)) {
                return MEADOWS;
            }
            if (biome.is(SwiftBiome.CARAPACE.key)) {
                return y < RAVINE_BELOW ? RAVINES : CARAPACE;
            }
            return SOUL;
        }
    }

    /**
     * squishState is the only one-shot state; bathingState and idleState loop and are switched on
     * or off every client tick in tick().
     */
    public final AnimationState squishState = new AnimationState();
    public final AnimationState bathingState = new AnimationState();
    public final AnimationState idleState = new AnimationState();

    /**
     * Array position must match ANIM_SQUISH, since handleEvent indexes it by event id minus
     * EVENT_BASE.
     */
    private final AnimationState[] oneShots = {squishState};

    /** Ticks until the next passive hop is allowed. */
    private int hopCooldown;
    /** Ticks until this Blub can squish the next thing above it. */
    private int squishCooldown;

    /**
     * Latches on the first bathing tick so the bubble_bath award runs once per entity instance.
     */
    private boolean awardedBath;

    public Blub(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.TEMPT_RANGE, 10.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete, so floating and panicking override sitting,
        // breeding, tempting and following, while wandering and looking come last.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.6));
        this.goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.1, s -> s.is(SwiftTags.BLUB_FOOD), false));
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.2, 6.0f, 2.0f));
        this.goalSelector.addGoal(6, new SeekIchorGoal(this, 1.0, 16));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(BATHING, false);
        // Default 0 is the SOUL ordinal, matching the fallback in byId.
        builder.define(VARIANT, 0);
    }

    public Variant getVariant() {
        Variant[] variants = Variant.values();
        // floorMod maps any stored int into range: with five variants, 7 gives index 2 (MEADOWS)
        // and -1 gives 4 (FUNGAL).
        return variants[Math.floorMod(this.entityData.get(VARIANT), variants.length)];
    }

    public void setVariant(Variant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason,
            @Nullable SpawnGroupData groupData) {
        // The variant is set before the superclass runs, from the biome at the block position and
        // its block y.
        this.setVariant(Variant.at(level.getBiome(this.blockPosition()), this.getBlockY()));
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putString("Variant", this.getVariant().id);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Data without the key reads as SOUL's id and loads as SOUL.
        this.setVariant(Variant.byId(input.getStringOr("Variant", Variant.SOUL.id)));
    }

    public boolean isBathing() {
        return this.entityData.get(BATHING);
    }

    /**
     * Whether this Blub is currently resting in an ichor pool.
     */
    public boolean isInIchor() {
        // Only the fluid in the block at the entity's position counts, not the whole bounding box.
        return this.level().getFluidState(this.blockPosition()).is(SwiftTags.ICHOR);
    }

    @Override
    public void tick() {
        super.tick();

        // The client side only animates and spawns particles, then returns so the server logic
        // below never runs there.
        if (this.level().isClientSide()) {
            this.bathingState.animateWhen(this.isBathing(), this.tickCount);
            // Idle loops while out of ichor and nearly still, judged by walk animation speed under
            // 0.05.
            this.idleState.animateWhen(!this.isBathing() && this.walkAnimation.speed() < 0.05f, this.tickCount);
            // Occasional ambient motes.
            if (this.random.nextInt(30) == 0) {
                this.level().addParticle(SwiftParticles.MOTE,
                        this.getRandomX(0.6), this.getRandomY(), this.getRandomZ(0.6), 0.0, 0.02, 0.0);
            }
            return;
        }

        // Ichor baths: sync the flag to the client, heal slowly, and award "bubble_bath" to nearby players the first time.
        boolean bathing = this.isInIchor();
        if (bathing != this.isBathing()) {
            this.entityData.set(BATHING, bathing);
        }
        if (bathing) {
            // 1 health every 40 ticks, i.e. every two seconds at 20 ticks per second.
            if (this.tickCount % 40 == 0) {
                this.heal(1.0f);
            }
            // The first bathing tick of this instance awards players within 16 blocks.
            if (!this.awardedBath) {
                this.awardedBath = true;
                SwiftAdvancements.awardNearby((ServerLevel) this.level(), this.position(), 16.0, "bubble_bath");
            }
        }

        // Hop along while moving on land.
        if (this.hopCooldown > 0) {
            this.hopCooldown--;
        }
        // Hops only on the ground, out of ichor, with cooldown zero and horizontal speed above
        // sqrt(0.00025), about 0.016 blocks per tick; because the cooldown decrements first,
        // setting it to 10 allows the next hop exactly 10 ticks later.
        if (this.onGround() && !bathing && this.hopCooldown == 0 && this.getDeltaMovement().horizontalDistanceSqr() > 0.00025) {
            this.setDeltaMovement(this.getDeltaMovement().add(0, 0.32, 0));
            this.hopCooldown = 10;
        }

        // Bouncing off things: a falling living entity landing just above this Blub gets launched; Blub "squishes".
        if (this.squishCooldown > 0) {
            this.squishCooldown--;
        } else {
            // Thin box over the top face, from 0.1 below to 0.35 above the top, with the same
            // horizontal extent as this Blub.
            AABB top = this.getBoundingBox().setMinY(this.getBoundingBox().maxY - 0.1).setMaxY(this.getBoundingBox().maxY + 0.35);
            // Only living entities falling faster than 0.08 per tick qualify, and the break
            // bounces just the first match per tick; getEntities excludes this Blub itself.
            for (Entity entity : this.level().getEntities(this, top, e -> e instanceof LivingEntity && e.getDeltaMovement().y < -0.08)) {
                this.squish();
                // Horizontal motion is kept and vertical speed is replaced with 0.75, however fast
                // the entity was falling.
                entity.setDeltaMovement(new Vec3(entity.getDeltaMovement().x, 0.75, entity.getDeltaMovement().z));
                Compat.syncVelocity(entity);
                // Clearing fall distance keeps the bounced entity from landing with the damage of
                // its original fall.
                entity.resetFallDistance();
                break;
            }
        }
    }

    /**
     * Plays the squish animation and sound, and starts the squish cooldown.
     */
    public void squish() {
        Animated.playAnimation(this, ANIM_SQUISH);
        // 14 ticks of cooldown pause the bounce check in tick(), so one landing cannot trigger
        // repeated launches; pitch varies between 1.0 and 1.3.
        this.squishCooldown = 14;
        this.playSound(SwiftSounds.BLUB_SQUISH, 0.8f, 1.0f + this.random.nextFloat() * 0.3f);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // Only falls over 2 blocks, and only on the server, trigger a squish, which also starts
        // the squish cooldown.
        if (fallDistance > 2.0 && !this.level().isClientSide()) {
            this.squish();
        }
        // Blubs never take fall damage.
        return false;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Taming: any blub food has a 1 in 3 chance to tame.
        if (!this.isTame() && this.isFood(stack)) {
            if (!this.level().isClientSide()) {
                this.usePlayerItem(player, hand, stack);
                if (this.random.nextInt(3) == 0) {
                    this.tame(player);
                    this.setOrderedToSit(false);
                    // Event bytes 7 and 6 sit below EVENT_BASE, so handleEntityEvent passes them
                    // to the superclass rather than to Animated.
                    this.level().broadcastEntityEvent(this, (byte) 7);
                    if (player instanceof ServerPlayer sp) {
                        SwiftAdvancements.award(sp, "tame_blub");
                    }
                } else {
                    this.level().broadcastEntityEvent(this, (byte) 6);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The owner holding anything but food toggles sitting and stops movement and targeting;
        // food in the owner's hand falls through to the superclass.
        if (this.isTame() && this.isOwnedBy(player) && !this.isFood(stack)) {
            if (!this.level().isClientSide()) {
                this.setOrderedToSit(!this.isOrderedToSit());
                this.jumping = false;
                this.navigation.stop();
                this.setTarget(null);
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(SwiftTags.BLUB_FOOD);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // A null from create passes straight through to the caller.
        Blub baby = SwiftEntities.BLUB.create(level, EntitySpawnReason.BREEDING);
        if (baby != null) {
            // Offspring take either parent's variant at random.
            baby.setVariant(partner instanceof Blub blub && this.random.nextBoolean()
                    ? blub.getVariant() : this.getVariant());
            // Ownership follows this parent only: if it is tame the baby gets the same owner,
            // whatever the partner's state.
            if (this.isTame()) {
                baby.setOwnerReference(this.getOwnerReference());
                baby.setTame(true, true);
            }
        }
        return baby;
    }

    @Override
    public void handleEntityEvent(byte eventId) {
        // Animated claims ids 100 through 100 + oneShots.length - 1, here only 100; every other id
        // goes to the superclass.
        if (!Animated.handleEvent(this, eventId)) {
            super.handleEntityEvent(eventId);
        }
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return SwiftSounds.BLUB_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SwiftSounds.BLUB_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.BLUB_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Babies sound 1.4 times higher than the inherited pitch.
        return super.getVoicePitch() * (this.isBaby() ? 1.4f : 1.0f);
    }

    @Override
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        super.spawnChildFromBreeding(level, partner);
        // Four heart particles and a high-pitched ambient sound play at this parent's position
        // after the superclass spawns the child.
        level.sendParticles(ParticleTypes.HEART, this.getX(), this.getY() + 0.5, this.getZ(), 4, 0.3, 0.3, 0.3, 0.0);
        level.playSound(null, this.blockPosition(), SwiftSounds.BLUB_AMBIENT, SoundSource.NEUTRAL, 1.0f, 1.5f);
    }
}
