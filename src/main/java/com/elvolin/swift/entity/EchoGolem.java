/*
 * Runs a golem mob that can lie dormant, waking only when canWake allows it for the current
 * dimension and tide. A synced DORMANT flag also turns off AI and makes the golem persistent, and
 * it blocks most damage while set. A player's touch or music nearby calls awaken. Music from
 * chime, onMusicNearby or a remembered jukebox goes through startDance, which extends a
 * server-side countdown and sets a synced DANCING flag that client ticks turn into animations.
 * While awake, the server tick also counts a pulse timer down at the tide's rate and then gives
 * regeneration to nearby players.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.entity.misc.NoteBeam;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;
import com.elvolin.swift.world.SwiftTides;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * The Echo Golem — a melodic guardian. It can lie dormant (invulnerable and without AI) until
 * music or a player's touch wakes it; inside the Swift it only wakes during the Surge tide.
 * Awake it fights hostile mobs, dances to nearby music and periodically pulses regeneration
 * to nearby players.
 */
public class EchoGolem extends AbstractGolem implements Animated {
    /**
     * The order matches the oneShots array, where attackState is element 0 and pulseState is
     * element 1.
     */
    public static final int ANIM_ATTACK = 0;
    public static final int ANIM_PULSE = 1;

    /**
     * Synced so the client tick can gate the idle animation and the particles on it.
     */
    private static final EntityDataAccessor<Boolean> DORMANT = SynchedEntityData.defineId(EchoGolem.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DANCING = SynchedEntityData.defineId(EchoGolem.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState attackState = new AnimationState();
    public final AnimationState pulseState = new AnimationState();
    public final AnimationState danceState = new AnimationState();
    public final AnimationState idleState = new AnimationState();
    private final AnimationState[] oneShots = {attackState, pulseState};

    /**
     * Starts at 200 but is reset to 400 after each pulse, so the first pulse comes in half the
     * usual time. It is not saved, so a reloaded golem starts again from 200.
     */
    private int pulseTimer = 200;
    /**
     * A server-only countdown that is not synced. The client only sees the DANCING flag it
     * controls.
     */
    private int danceTicks;
    /**
     * Cleared when the golem is more than 12 blocks away or when setRecordPlayingNearby is called
     * with on false. It is not saved.
     */
    @Nullable private BlockPos jukebox;

    public EchoGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected void registerGoals() {
        // A lower number means a higher priority, so melee at 1 wins over walking back to a player
        // at 3 and over strolling at 5.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.1D, true));
        goalSelector.addGoal(3, new StayNearPlayerGoal());
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Targets only Enemy mobs that are neither creepers nor other Echo Golems, with no need to
        // see or reach them.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 5, false, false,
                (target, level) -> target instanceof Enemy && !(target instanceof Creeper) && !(target instanceof EchoGolem)));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DORMANT, false);
        builder.define(DANCING, false);
    }

    public boolean isDormant() {
        return entityData.get(DORMANT);
    }

    public boolean isDancing() {
        return entityData.get(DANCING);
    }

    /**
     * Every path that changes dormancy goes through here, so the NoAi state always matches the
     * flag. Going dormant makes the golem persistent, and waking does not undo that.
     */
    public void setDormant(boolean dormant) {
        entityData.set(DORMANT, dormant);
        setNoAi(dormant);
        if (dormant) setPersistenceRequired();
    }

    /** Only awakens outside the Swift dimension, or inside it during the Surge tide. */
    public boolean canWake() {
        // In any other dimension this is always true. Inside the Swift it is true only while the
        // tide is SURGE.
        return level().dimension() != SwiftIds.THE_SWIFT || SwiftTides.of(level()) == SwiftTides.Tide.SURGE;
    }

    public void awaken(boolean byMusic) {
        // Does nothing for a golem that is already awake or one that the tide forbids to wake.
        // Without this check, repeated calls would replay the effects.
        if (!isDormant() || !canWake()) return;
        setDormant(false);
        if (level() instanceof ServerLevel server) {
            server.playSound(null, blockPosition(), SwiftSounds.ECHO_GOLEM_AWAKEN, SoundSource.NEUTRAL, 1.5F, 1.0F);
            server.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 1.4D, getZ(),
                    30, 0.4D, 0.5D, 0.4D, 0.05D);
            // Only a wake caused by music awards the advancement, to players within 24 blocks.
            if (byMusic) SwiftAdvancements.awardNearby(server, position(), 24.0D, "rise_and_shine");
        }
    }

    /** Music played nearby — rouse (if allowed) and start dancing. */
    public void onMusicNearby(BlockPos source) {
        // A dormant golem that may not wake returns before dancing, so it stays completely still.
        // An awake golem skips straight to the dance.
        if (isDormant()) {
            if (!canWake()) return;
            awaken(true);
        }
        startDance(60);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // While dormant, the interaction is consumed on both sides and the base behaviour never
        // runs. Only the server wakes the golem or shows the resting message.
        if (isDormant()) {
            if (!level().isClientSide()) {
                if (canWake()) awaken(false);
                else if (player instanceof ServerPlayer sp)
                    sp.sendOverlayMessage(Component.translatable("message.swift.golem_resting"));
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Server side: plays a note at the given pitch, spawns a note beam above the golem and
     * starts a dance.
     */
    public void chime(int note, int color) {
        if (level() instanceof ServerLevel server) {
            // Each note step is one semitone: note 12 gives pitch 1.0, note 0 gives 0.5 and note
            // 24 gives 2.0.
            float pitch = (float) Math.pow(2.0, (note - 12) / 12.0);
            server.playSound(null, blockPosition(), SwiftSounds.ECHO_GOLEM_AMBIENT, SoundSource.NEUTRAL, 1.4F, pitch);
            NoteBeam.spawn(server, position().add(0, getBbHeight(), 0), color, note);
            startDance(40);
        }
    }

    private void startDance(int ticks) {
        boolean wasDancing = isDancing();
        // Extends the dance but never shortens it. With 30 ticks left, a call for 40 sets 40; with
        // 60 left, it stays at 60.
        danceTicks = Math.max(danceTicks, ticks);
        entityData.set(DANCING, true);
        // The advancement goes to players within 16 blocks only when the golem starts dancing, not
        // when a dance is extended.
        if (!wasDancing && level() instanceof ServerLevel server)
            SwiftAdvancements.awardNearby(server, position(), 16.0D, "golem_groove");
    }

    /** Remembers a nearby playing jukebox so the golem keeps dancing while it stays in range. */
    public void setRecordPlayingNearby(BlockPos jukebox, boolean on) {
        // When on is false, the stored position is cleared whatever position is passed in.
        this.jukebox = on ? jukebox : null;
        if (on) startDance(40);
    }

    @Override
    public void tick() {
        super.tick();
        // The client only drives animations and particles and returns before the server logic. The
        // idle animation plays only when the golem is awake, not dancing and barely walking, below
        // 0.05.
        if (level().isClientSide()) {
            danceState.animateWhen(isDancing(), tickCount);
            idleState.animateWhen(!isDancing() && !isDormant() && walkAnimation.speed() < 0.05F, tickCount);
            if (!isDormant() && random.nextInt(8) == 0)
                level().addParticle(SwiftParticles.SOUL_SPARK, getRandomX(0.4D), getY() + 1.3D, getRandomZ(0.4D), 0.0D, 0.03D, 0.0D);
            return;
        }
        // While dormant, the dance countdown and the pulse timer are both frozen.
        if (isDormant()) return;

        if (jukebox != null) {
            // Each tick within 12 blocks of the jukebox keeps the dance at 40 ticks or more. Once
            // the golem is out of range, it forgets the jukebox.
            if (jukebox.closerToCenterThan(position(), 12.0D)) startDance(40);
            else jukebox = null;
        }
        // Decrements only while positive and clears DANCING on the tick it reaches zero. For
        // example, startDance(40) with no further music ends the dance 40 ticks later.
        if (danceTicks > 0 && --danceTicks == 0) entityData.set(DANCING, false);

        // With a rate of 2, the 400-tick reset runs out in 200 ticks.
        pulseTimer -= SwiftTides.of(level()).rate;       // the current tide sets the pulse rate
        if (pulseTimer <= 0) {
            // The timer resets even if soulPulse finds no players, so a missed pulse waits a full
            // cycle.
            pulseTimer = 400;
            soulPulse();
        }
    }

    private void soulPulse() {
        if (!(level() instanceof ServerLevel server)) return;
        // The box is the golem's block cell grown by 8 in each direction.
        List<Player> nearby = server.getEntitiesOfClass(Player.class, new AABB(blockPosition()).inflate(8.0D));
        if (nearby.isEmpty()) return;
        Animated.playAnimation(this, ANIM_PULSE);
        server.playSound(null, blockPosition(), SwiftSounds.ECHO_GOLEM_PULSE, SoundSource.NEUTRAL, 1.0F, 1.0F);
        server.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 1.6D, getZ(),
                40, 1.5D, 0.3D, 1.5D, 0.02D);
        for (Player player : nearby)
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 0), this);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The animation starts before the attack resolves, so it plays even if the hit fails.
        Animated.playAnimation(this, ANIM_ATTACK);
        return super.doHurtTarget(level, target);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // While dormant, only damage tagged as bypassing invulnerability gets through.
        if (isDormant() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void handleEntityEvent(byte event) {
        // Events that Animated.handleEvent does not consume fall through to the default handling.
        if (!Animated.handleEvent(this, event)) super.handleEntityEvent(event);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only dormancy is saved. The dance state, the pulse timer and the jukebox are not.
        output.putBoolean("Dormant", isDormant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Goes through setDormant so that NoAi and persistence are applied again. A missing key
        // loads the golem awake.
        setDormant(input.getBooleanOr("Dormant", false));
    }

    @Override
    @Nullable
    protected SoundEvent getAmbientSound() {
        // A dormant golem makes no ambient sound.
        return isDormant() ? null : SwiftSounds.ECHO_GOLEM_AMBIENT;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 200;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.ECHO_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.ECHO_GOLEM_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SwiftSounds.ECHO_GOLEM_STEP, 0.6F, 1.0F);
    }

    /** Walks back toward the nearest player when it has strayed too far and has no target. */
    private class StayNearPlayerGoal extends Goal {
        /**
         * Chosen in canUse and cleared in stop.
         */
        @Nullable private Player player;

        StayNearPlayerGoal() {
            // The MOVE flag makes this goal compete for movement with melee and strolling.
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts only when the nearest player within 24 blocks is more than 8 blocks away (64
            // squared), is not a spectator, and the golem has no target.
            player = level().getNearestPlayer(EchoGolem.this, 24.0D);
            return player != null && !player.isSpectator()
                    && distanceToSqr(player) > 64.0D && getTarget() == null;
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps walking until the golem is within 4 blocks (16 squared). The gap between 8 and
            // 4 stops it from starting and stopping over and over at one distance.
            return player != null && player.isAlive()
                    && distanceToSqr(player) > 16.0D && getTarget() == null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Goal ticks otherwise fall on alternate ticks by entity id, which for an odd id never
            // meet tickCount % 10.
            return true;
        }

        @Override
        public void tick() {
            // Recomputes the path every 10 ticks instead of on every tick.
            if (player != null && tickCount % 10 == 0)
                getNavigation().moveTo(player, 1.0D);
        }

        @Override
        public void stop() {
            // Drops the player so the next canUse picks again from scratch.
            player = null;
            getNavigation().stop();
        }
    }
}
