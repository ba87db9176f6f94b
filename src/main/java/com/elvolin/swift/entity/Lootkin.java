/*
 * A timid mob that wanders, flees from players and counts how long a player who is not in creative
 * or spectator mode stays within 16 blocks of it. On the client, tick only drives the idle
 * animation and ambient glow particles, then returns. On the server it updates that counter and
 * calls escape once the counter reaches ESCAPE_TICKS. The counter rises by one per tick while such
 * a player is near and falls by two otherwise, so brief absences only partly undo progress.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Lootkin: a timid glowing mob that flees from players. If a player stays near it for 30 seconds
 * it vanishes in a burst of particles.
 */
public class Lootkin extends PathfinderMob {
    /**
     * The threshold is net proximity, not continuous time: 10 ticks near (+10) followed by 5 ticks
     * away (-10) returns the counter to its starting value.
     */
    public static final int ESCAPE_TICKS = 600;
    private static final double CHASE_RANGE = 16;

    /** Client-side. */
    public final AnimationState idleState = new AnimationState();
    /**
     * Updated only on the server and never negative.
     */
    private int chased;

    public Lootkin(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14).add(Attributes.MOVEMENT_SPEED, 0.30);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Flees from players within 14 blocks, at speed modifier 1.2 normally and 1.6 when close.
        // It uses the same creative/spectator filter as the chase counter, so the players it
        // ignores are also the ones that never count toward escaping.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Player.class, 14,
                1.2, 1.6, EntitySelector.NO_CREATIVE_OR_SPECTATOR::test));
        goalSelector.addGoal(2, new PanicGoal(this, 1.6));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    /** How many ticks a player has stayed near it; decays when no player is near. */
    public int chasedTicks() {
        return chased;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // The idle animation runs only while the walk animation speed is below 0.05, meaning
            // the mob is almost stationary.
            idleState.animateWhen(walkAnimation.speed() < 0.05F, tickCount);
            // About one client tick in six adds a glow particle between 0.8 and 1.7 blocks above
            // the feet.
            if (random.nextInt(6) == 0) {
                level().addParticle(ParticleTypes.GLOW, getRandomX(0.6),
                        getY() + 0.8 + random.nextDouble() * 0.9, getRandomZ(0.6), 0, 0.02, 0);
            }
            return;
        }
        // No player within CHASE_RANGE gives null, which fails the instanceof test. A mob with AI
        // disabled is never near, so its counter only decays and it never escapes.
        boolean near = !isNoAi() && (Object) level().getNearestPlayer(this, CHASE_RANGE) instanceof Player p
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(p);
        // Example: a counter at 100 falls to 40 after 30 ticks with no player near, and it is
        // clamped so it stops at 0.
        chased = near ? chased + 1 : Math.max(0, chased - 2);
        if (chased >= ESCAPE_TICKS && level() instanceof ServerLevel level) {
            escape(level);
        }
    }

    /** Vanishes with particles and a sound. */
    public void escape(ServerLevel level) {
        // The particles and sound are sent from the server so every nearby client sees the burst
        // before discard removes the entity.
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.6, getZ(), 24, 0.3, 0.4, 0.3, 0.08);
        level.sendParticles(ParticleTypes.GLOW, getX(), getY() + 0.6, getZ(), 16, 0.4, 0.4, 0.4, 0.05);
        level.playSound(null, blockPosition(), SwiftSounds.LOOTKIN_ESCAPE, SoundSource.NEUTRAL, 1, 1);
        discard();
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return SwiftSounds.LOOTKIN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.LOOTKIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.LOOTKIN_DEATH;
    }
}
