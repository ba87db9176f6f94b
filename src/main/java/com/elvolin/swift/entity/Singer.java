/*
 * Defines a peaceful mob that never despawns and sings. A song starts when a player hands it an
 * echo shard and RiftSpawner reports a rift opened, or at random from SingGoal once a cooldown
 * runs out. The SINGING flag is synced so clients can drive the sing and idle animations and
 * particles from it. The server counts songTicks down inside SingGoal.tick and calls
 * SongEffects.onSong ten ticks in. At the end it resets the cooldown and, the first time a player
 * called a song, throws a music disc toward that player and rewards them. Only the gifted flag is
 * saved, so each Singer gives at most one disc.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftItems;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.RiftSpawner;
import com.elvolin.swift.world.SwiftAdvancements;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The Singer: a persistent, peaceful mob that sings now and then on its own, or when given
 * an echo shard. Its song triggers {@link SongEffects#onSong}; the first song called by a
 * player ends with a music disc gift for that player.
 */
public class Singer extends PathfinderMob {

    /**
     * Set by startSong and tickSong and read on both sides; the client part of tick relies on it
     * being synced.
     */
    private static final EntityDataAccessor<Boolean> SINGING =
            SynchedEntityData.defineId(Singer.class, EntityDataSerializers.BOOLEAN);

    /**
     * Song length in ticks, counted down by tickSong; since only SingGoal.tick calls tickSong, a
     * song advances only while that goal runs.
     */
    private static final int SONG_LENGTH = 70;

    public final AnimationState idleState = new AnimationState();
    public final AnimationState singState = new AnimationState();

    private int songTicks;
    /**
     * Starting at 200 stops a new or reloaded Singer from singing on its own for its first 200
     * server ticks; the value is not saved, so reloading resets it.
     */
    private int songCooldown = 200;
    /**
     * Set when a player first calls a song and saved as Gifted, which keeps a Singer from giving a
     * second disc.
     */
    private boolean gifted;
    /**
     * Player who receives the disc when the current song ends.
     */
    @Nullable
    private Player giftFor;

    public Singer(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this keeps the Singer from despawning.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.16)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SingGoal());
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SINGING, false);
    }

    public boolean isSinging() {
        return this.entityData.get(SINGING);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            this.singState.animateWhen(this.isSinging(), this.tickCount);
            // The idle animation plays only when the Singer is not singing and is nearly still,
            // with a walk speed under 0.05.
            this.idleState.animateWhen(!this.isSinging() && this.walkAnimation.speed() < 0.05F, this.tickCount);

            // Note particles while singing.
            if (this.isSinging() && this.random.nextInt(3) == 0) {
                // Note particles take their first speed argument as a colour position; nextInt(25)
                // / 24 picks one of 25 evenly spaced values from 0 to 1.
                double pitch = this.random.nextInt(25) / 24.0;
                this.level()
                        .addParticle(ParticleTypes.NOTE, this.getRandomX(0.8),
                                this.getY() + 2.4 + this.random.nextDouble() * 0.6, this.getRandomZ(0.8), pitch,
                                0.0, 0.0);
            }

            // Ambient motes.
            if (this.random.nextInt(10) == 0) {
                this.level()
                        .addParticle(SwiftParticles.MOTE, this.getRandomX(0.6), this.getY() + 1.3,
                                this.getRandomZ(0.6), 0.0, 0.03, 0.0);
            }
            // The client returns here, so the cooldown below counts down only on the server.
            return;
        }

        if (this.songCooldown > 0) {
            // Decreases by one per server tick down to 0; SingGoal can start a song on its own
            // only once this reaches 0.
            this.songCooldown--;
        }
    }

    /**
     * Starts the song and plays its sound.
     */
    public void startSong() {
        // Callers check isSinging first; a second call during a song would reset songTicks to 70
        // and play the sound again. Once SINGING is set, SingGoal.canUse returns true and runs the
        // song.
        this.entityData.set(SINGING, true);
        this.songTicks = SONG_LENGTH;
        this.navigation.stop();
        this.level()
                .playSound(null, this.blockPosition(), SwiftSounds.SINGER_SING, SoundSource.NEUTRAL, 2.0F,
                        1.0F);
    }

    private void tickSong() {
        // Only the server advances the song; songTicks stays untouched on clients.
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        this.songTicks--;
        // Fires once, on the tenth call, when songTicks has dropped from 70 to 60.
        if (this.songTicks == SONG_LENGTH - 10) {
            SongEffects.onSong(level, this.blockPosition());
        }

        if (this.songTicks <= 0) {
            this.entityData.set(SINGING, false);
            // The next spontaneous song can start no sooner than 600 to 1499 ticks from now.
            this.songCooldown = 600 + this.random.nextInt(900);

            if (this.giftFor != null) {
                ItemStack disc = new ItemStack(SwiftItems.MUSIC_DISC_LULLABY);
                ItemEntity drop = new ItemEntity(level, this.getX(), this.getY() + 1.5, this.getZ(), disc);

                // Tosses the disc toward the giver: the unit direction to the player is scaled to
                // 0.25, with 0.25 of upward lift added.
                drop.setDeltaMovement(this.giftFor.position()
                        .subtract(this.position())
                        .normalize()
                        .scale(0.25)
                        .add(0.0, 0.25, 0.0));
                level.addFreshEntity(drop);

                // Reward the player who called the song.
                if (this.giftFor instanceof ServerPlayer sp) {
                    SwiftAdvancements.award(sp, "encore");
                    sp.sendOverlayMessage(Component.translatable("message.swift.singer_gift"));
                }
                // Cleared so that only the end of this song drops a disc.
                this.giftFor = null;
            }
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // An echo shard starts a song if a rift can be opened.
        if (stack.is(Items.ECHO_SHARD) && !this.isSinging()) {
            // On the client nothing is consumed or started, but SUCCESS is still returned below.
            if (this.level() instanceof ServerLevel level && player instanceof ServerPlayer serverPlayer) {
                RiftSpawner.Request request = RiftSpawner.openFor(level, serverPlayer, this.position());
                // If the rift is refused, the shard stays in hand, request.explain tells the
                // player why, and the interaction still counts as handled.
                if (request != RiftSpawner.Request.OPENED) {
                    request.explain(serverPlayer);
                    return InteractionResult.SUCCESS;
                }
                stack.consume(1, player);

                // Only the first called song ends with a gift.
                if (!this.gifted) {
                    this.gifted = true;
                    this.giftFor = player;
                }

                // With SINGING set, SingGoal.canUse becomes true and SingGoal takes over to run
                // the song to its end.
                this.startSong();
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Gifted", this.gifted);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.gifted = input.getBooleanOr("Gifted", false);
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Silent while singing.
        return this.isSinging() ? null : SwiftSounds.SINGER_AMBIENT;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 240;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.SINGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.SINGER_DEATH;
    }

    private class SingGoal extends Goal {

        SingGoal() {
            // Holding MOVE, LOOK and JUMP keeps the lower-priority stroll and look goals from
            // running during a song.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // Either carries on a song already started by an echo shard or, once the cooldown is
            // spent, starts one on its own with a 1-in-120 chance per check.
            return Singer.this.isSinging()
                    || (Singer.this.songCooldown <= 0 && Singer.this.random.nextInt(120) == 0);
        }

        @Override
        public void start() {
            // Skips startSong when an echo shard already started the song, so the sound does not
            // play twice.
            if (!Singer.this.isSinging()) {
                Singer.this.startSong();
            }
        }

        @Override
        public boolean canContinueToUse() {
            // The goal stops as soon as tickSong clears SINGING at the song's end.
            return Singer.this.isSinging();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            Singer.this.navigation.stop();
            // Only this call lowers songTicks, so the song moves one step per tick while the goal
            // runs, and navigation is stopped each tick so the Singer stays put.
            Singer.this.tickSong();
        }
    }
}
