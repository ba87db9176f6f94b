/*
 * Runs a carryable creature. A player with an empty main hand picks it up; after that, a synced
 * carrier id makes tick pin it on top of that player every tick on both sides, while the server
 * watches for sneaking or a lost carrier to set it down. A synced variant fixes its size and its
 * note, and pitchOf turns that note-block pitch into a playback rate. On a server-side cooldown,
 * short while carried and long otherwise, sing plays the note, shows a note particle and reports
 * the note and position to SwiftPortalIgniter. The guard-rail overrides keep a carried Tuner from
 * moving, being pushed, targeted, collided with or hurt by its carrier.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.portal.SwiftPortalIgniter;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Tuner: a small creature that a player can pick up with an empty hand and carry on top of
 * their head. Every so often it sings its variant's note, which is also passed to the
 * {@link SwiftPortalIgniter}. Sneaking for a moment sets it back down.
 */
public class Tuner extends PathfinderMob implements Animated {
    public static final int ANIM_SING = 0;

    /** Ticks the carrier has to sneak before the Tuner is set down. */
    private static final int SET_DOWN_TICKS = 8;

    /**
     * Stored as the Variant ordinal; getVariant reads it back through floorMod.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(Tuner.class,
            EntityDataSerializers.INT);
    /** Entity id of the current carrier, or -1 when the Tuner walks on its own. */
    private static final EntityDataAccessor<Integer> CARRIER = SynchedEntityData.defineId(Tuner.class,
            EntityDataSerializers.INT);

    public enum Variant {
        /**
         * Smaller variants carry higher note pitches, so the smallest sings highest and the
         * largest lowest.
         */
        ORANGE("orange", 0.8F, 18),
        BLUE("blue", 1.0F, 12),
        PURPLE("purple", 1.25F, 6);

        public final String id;
        public final float scale;
        /** Note-block pitch this variant sings at. */
        public final int pitch;

        Variant(final String id, final float scale, final int pitch) {
            this.id = id;
            this.scale = scale;
            this.pitch = pitch;
        }

        /**
         * Maps a saved id back to its variant; an unknown id falls back to BLUE.
         */
        public static Variant byId(String id) {
            for (Variant v : values()) {
                if (v.id.equals(id)) return v;
            }
            return BLUE;
        }
    }

    public final AnimationState idleState = new AnimationState();
    public final AnimationState singState = new AnimationState();
    private final AnimationState[] oneShots = new AnimationState[]{singState};

    /**
     * Ticks until the next song. It starts at 100 and is reset by pickUp and after each song.
     */
    private int songCooldown = 100;
    /** Consecutive ticks the carrier has been sneaking (see {@link #setDown()}). */
    private int sneakTicks;

    public Tuner(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.20D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.4D));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, Variant.BLUE.ordinal());
        builder.define(CARRIER, -1);
    }

    public Variant getVariant() {
        Variant[] all = Variant.values();
        // floorMod keeps any stored int valid: 4 maps to BLUE and -1 to PURPLE.
        return all[Math.floorMod(entityData.get(VARIANT), all.length)];
    }

    public void setVariant(Variant variant) {
        entityData.set(VARIANT, variant.ordinal());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // getDefaultDimensions scales by the variant, so a variant change must refresh the
        // bounding box on each side.
        if (VARIANT.equals(key)) refreshDimensions();
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        return super.getDefaultDimensions(pose).scale(getVariant().scale);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Each spawn rolls its own variant, evenly among the three; groupData is passed on
        // untouched.
        setVariant(Variant.values()[random.nextInt(Variant.values().length)]);
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    // -- carrying ------------------------------------------------------

    public @Nullable Player getCarrier() {
        int id = entityData.get(CARRIER);
        // Resolves the id through the level on each call. An id that no longer names a loaded
        // player gives null, while isCarried still reports true until the server's tick sets the
        // Tuner down.
        return id >= 0 && level().getEntity(id) instanceof Player p ? p : null;
    }

    public boolean isCarried() {
        return entityData.get(CARRIER) >= 0;
    }

    /** Let the player pick the Tuner up. */
    public void pickUp(Player player) {
        // The carrier id is set first, so isCarried is already true for the checks in tick and in
        // the guard rails.
        entityData.set(CARRIER, player.getId());
        getNavigation().stop();
        // The first song comes about 20 ticks after pickup, instead of waiting out the longer idle
        // cooldown.
        songCooldown = 20;
        sneakTicks = 0;
        playSound(SwiftSounds.TUNER_SING, 0.8F, pitchOf(getVariant().pitch));
    }

    /** Let go of the Tuner; it is placed just in front of its carrier. */
    public void setDown() {
        // Reads the carrier before the id is cleared, because getCarrier resolves through that id.
        Player carrier = getCarrier();
        entityData.set(CARRIER, -1);
        noPhysics = false;
        if (carrier != null) {
            // -- place it 0.8 blocks ahead of the carrier ------
            Vec3 look = Vec3.directionFromRotation(0.0F, carrier.getYRot());
            setPos(carrier.getX() + look.x * 0.8, carrier.getY(), carrier.getZ() + look.z * 0.8);
        }
        // Clears motion and fall distance, so the Tuner does not land with fall damage from the
        // carried height.
        setDeltaMovement(Vec3.ZERO);
        resetFallDistance();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only an empty main hand of a non-spectator picks up a Tuner that nobody carries;
        // anything else falls through to the default interaction.
        if (hand == InteractionHand.MAIN_HAND && player.getItemInHand(hand).isEmpty()
                && !isCarried() && !player.isSpectator()) {
            if (!level().isClientSide()) {
                // -- one Tuner per player ----------------------------
                boolean carrying = !level().getEntitiesOfClass(Tuner.class,
                        player.getBoundingBox().inflate(2.0), t -> t.getCarrier() == player).isEmpty();
                if (carrying) return InteractionResult.PASS;
                pickUp(player);
            }
            // Returned on both sides; only the server runs the check and the pickup.
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void tick() {
        super.tick();
        Player carrier = getCarrier();
        if (carrier != null) {
            // -- ride on top of the carrier, facing the same way --
            noPhysics = true;
            setPos(carrier.getX(), carrier.getY() + carrier.getBbHeight() + 0.02, carrier.getZ());
            setDeltaMovement(Vec3.ZERO);
            setYRot(carrier.getYRot());
            yBodyRot = carrier.getYRot();
            yHeadRot = carrier.getYHeadRot();
            resetFallDistance();
        }
        if (level().isClientSide()) {
            // The client side ends here: the idle loop plays while walk speed is under 0.05, and
            // sneaking and singing are decided only on the server.
            idleState.animateWhen(walkAnimation.speed() < 0.05F, tickCount);
            return;
        }
        if (isCarried()) {
            // -- set down after sneaking long enough, or when the carrier is gone -
            if (carrier != null && carrier.isAlive() && !carrier.isSpectator()) {
                // Counts consecutive sneaking ticks. Releasing shift resets the count to 0, so
                // eight unbroken ticks are needed.
                sneakTicks = carrier.isShiftKeyDown() ? sneakTicks + 1 : 0;
                if (sneakTicks >= SET_DOWN_TICKS) setDown();
            } else {
                // A dead, spectating or unresolved carrier drops the Tuner at once; setDown then
                // skips placement if the carrier cannot be found.
                setDown();
            }
        }
        // Pre-decrement, so the song fires on the tick the counter reaches 0. The next wait is 60
        // to 99 ticks while carried and 300 to 599 otherwise. isCarried is read after any setDown
        // earlier in this tick, so a Tuner just set down gets the long wait.
        if (--songCooldown <= 0 && level() instanceof ServerLevel level) {
            sing(level);
            songCooldown = isCarried() ? 60 + random.nextInt(40) : 300 + random.nextInt(300);
        }
    }

    /** Sings its note: sound, a note particle, and a notification to the portal igniter. */
    public void sing(ServerLevel level) {
        Variant v = getVariant();
        Animated.playAnimation(this, ANIM_SING);
        level.playSound(null, blockPosition(), SwiftSounds.TUNER_SING, SoundSource.NEUTRAL, 1.0F, pitchOf(v.pitch));
        // -- the note particle's colour follows the pitch ---
        level.sendParticles(ParticleTypes.NOTE, getX(), getY() + getBbHeight() + 0.4, getZ(),
                0, v.pitch / 24.0, 0.0, 0.0, 1.0);
        SwiftPortalIgniter.onNotePlayed(level, blockPosition(), v.pitch);
    }

    /** The playback rate for a note-block pitch (Minecraft: 2^((pitch-12)/12)). */
    public static float pitchOf(int note) {
        // Worked values: 18 gives 2^0.5, about 1.41; 12 gives 1.0; 6 gives about 0.71.
        return (float) Math.pow(2.0, (note - 12) / 12.0);
    }

    // -- guard rails -----------------------------------------------------

    @Override
    public boolean isImmobile() {
        // Treated as immobile while carried, so its own goals produce no walking or jumping input.
        return super.isImmobile() || isCarried();
    }

    @Override
    public boolean isPushable() {
        return !isCarried() && super.isPushable();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // -- its carrier cannot hurt it ------------------------------
        if (isCarried() && source.getEntity() == getCarrier()) return false;
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void handleEntityEvent(byte event) {
        // Animated.handleEvent sees the event first; only events it does not handle reach the
        // vanilla handler.
        if (!Animated.handleEvent(this, event)) super.handleEntityEvent(event);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Saved by string id rather than ordinal, and read back through byId.
        output.putString("Variant", getVariant().id);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as BLUE, the same as the synced default.
        setVariant(Variant.byId(input.getStringOr("Variant", Variant.BLUE.id)));
    }

    // -- sounds ------------------------------------------------------------

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return null; // -- it only sings, no idle chatter
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SwiftSounds.TUNER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.TUNER_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Hurt and death sounds use the variant's note rate instead of the usual random voice
        // pitch.
        return pitchOf(getVariant().pitch);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // -- never despawns ---
    }

    @Override
    public boolean isPickable() {
        // Not pickable or collidable while carried, so ray traces and collisions pass through it
        // to the carrier.
        return !isCarried() && super.isPickable();
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity entity) {
        return !isCarried() && super.canBeCollidedWith(entity);
    }
}
