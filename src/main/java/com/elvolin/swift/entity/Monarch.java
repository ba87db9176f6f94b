/*
 * Runs a boss whose server AI is a small state machine. attack == 0 means it is choosing a move or
 * walking toward its target; a non-zero value runs that move for a fixed number of ticks counted
 * by attackTicks, then sets a random cooldown. Swing, twirl and combo delegate their damage frames
 * to MonarchAttacks, while summon, dash and hover are run here. The same class also serves as its
 * echo: the first time the boss drops below 75% health, splitEcho spawns a second Monarch with the
 * synced ECHO flag set. The echo finds its master by UUID, skips the boss bar, loot and summons,
 * and discards itself when its master is gone or after ECHO_LIFETIME ticks.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.misc.MonarchEcho;
import com.elvolin.swift.entity.projectile.MonarchFeather;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Monarch boss. Below 75% health it splits off a single weaker echo that lives while its master
 * does. Fights with melee swings, a dash, a hovering feather volley, and periodically summons sculk
 * slashers and scavengers.
 */
public class Monarch extends SwiftlingBase {
    /**
     * These indexes are passed to Animated.playAnimation and must match the element order of
     * oneShots.
     */
    public static final int ANIM_SWING = 0;
    public static final int ANIM_TWIRL = 1;
    public static final int ANIM_SUMMON = 2;
    public static final int ANIM_DASH = 3;
    public static final int ANIM_HOVER = 4;

    /**
     * These ids share the attack field with MonarchAttacks.SWING, TWIRL and COMBO (1 to 3), so
     * they are kept well above that range.
     */
    private static final int SUMMON = 10, DASH = 11, HOVER = 12;
    /**
     * 1200 ticks, compared against the echo's own tickCount.
     */
    private static final int ECHO_LIFETIME = 20 * 60;
    private static final EntityDataAccessor<Boolean> ECHO =
            SynchedEntityData.defineId(Monarch.class, EntityDataSerializers.BOOLEAN);

    /** Client-side. */
    public final AnimationState swingState = new AnimationState(),
            twirlState = new AnimationState(),
            summonState = new AnimationState(),
            dashState = new AnimationState(),
            hoverState = new AnimationState();
    private final AnimationState[] oneShots = {swingState, twirlState, summonState, dashState, hoverState};
    private final BossBar bossBar = new BossBar(this, BossEvent.BossBarColor.WHITE);
    /**
     * UUIDs of the mobs from the last summon, saved with the entity. A new summon is allowed only
     * after summonsGone finds none of them alive in the level.
     */
    private final List<UUID> summons = new ArrayList<>();

    private int attack; // 0 idle, MonarchAttacks moves, SUMMON, DASH, HOVER
    private int attackTicks;
    /**
     * Counted down only while idle, so the first move can start no sooner than 30 ticks after
     * spawning.
     */
    private int cooldown = 30;
    /**
     * The first summon can come after 60 idle ticks; summon then sets 400 to 599.
     */
    private int summonCooldown = 60;
    /**
     * Saved so that a boss cannot split a second echo after being reloaded.
     */
    private boolean echoSplit;
    /**
     * Limits a dash to one contact hit; begin clears it for each new move.
     */
    private boolean dashHit;
    /**
     * Set only on echoes by splitEcho and never saved.
     */
    private @Nullable UUID masterId;

    public Monarch(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 50;
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 180)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 10)
                .add(Attributes.FOLLOW_RANGE, 40)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.ARMOR, 6);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ECHO, false);
    }

    /** Echoes drop no loot, show no boss bar and vanish when their master dies. */
    public boolean isEcho() {
        return entityData.get(ECHO);
    }

    @Override
    protected void registerGoals() {
        registerCommonGoals(0.9);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        if (isEcho()) {
            // Looked up every tick. The master counts as missing if it is not loaded in this level
            // or is not a Mob.
            Mob master = masterId != null && level.getEntity(masterId) instanceof Mob m ? m : null;
            if (tickCount > ECHO_LIFETIME || master == null || !master.isAlive()) {
                level.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 1.5, getZ(),
                        30, 0.4, 1, 0.4, 0.05);
                discard();
                return;
            }
        } else {
            // Only the real boss updates its boss bar.
            bossBar.tick(this);
        }

        LivingEntity target = getTarget();
        if (attack == 0) {
            // Both cooldowns tick down only between moves, never while a move is running.
            if (cooldown > 0) cooldown--;
            if (summonCooldown > 0) summonCooldown--;
            // With no live target the cooldowns still drain, so the boss can act at once when a
            // target appears.
            if (target == null || !target.isAlive()) return;
            double dist = distanceToSqr(target);

            // Summoning takes priority: only the real boss does it, and only when the target is
            // within 24 blocks (576 squared) and every earlier summon is gone.
            if (!isEcho() && summonCooldown == 0 && dist < 24 * 24 && summonsGone(level)) {
                begin(level, SUMMON, ANIM_SUMMON);
                level.playSound(null, blockPosition(), SwiftSounds.MONARCH_SUMMON, SoundSource.HOSTILE, 1.5f, 1);
            } else if (cooldown == 0 && dist < 12) {
                float roll = random.nextFloat();
                int move = roll < 0.4f ? MonarchAttacks.COMBO : (roll < 0.65f ? MonarchAttacks.SWING : MonarchAttacks.TWIRL);
                begin(level, move, move == MonarchAttacks.TWIRL ? ANIM_TWIRL : ANIM_SWING);
                level.playSound(null, blockPosition(), move == MonarchAttacks.TWIRL
                        ? SwiftSounds.MONARCH_STOMP : SwiftSounds.MONARCH_SWING, SoundSource.HOSTILE, 1.3f, 0.9f);
                // Swing and twirl also spawn a MonarchEcho set up with the move id; combo does
                // not.
                if (move != MonarchAttacks.COMBO) {
                    MonarchEcho echo = new MonarchEcho(SwiftEntities.MONARCH_ECHO, level);
                    echo.setup(this, move);
                    level.addFreshEntity(echo);
                }
            } else if (cooldown == 0 && onGround() && dist > 25 && dist < 196 && getSensing().hasLineOfSight(target)) {
                boolean hover = random.nextFloat() < 0.4f && dist < 144;
                begin(level, hover ? HOVER : DASH, hover ? ANIM_HOVER : ANIM_DASH);
                level.playSound(null, blockPosition(), SwiftSounds.MONARCH_FEATHERS, SoundSource.HOSTILE, 1.2f, 0.9f);
            } else if (tickCount % 8 == 0) {
                // Otherwise the path to the target is recomputed only every 8 ticks.
                getNavigation().moveTo(target, 1.15);
            }
            return;
        }

        // Throughout a move the boss stands still on its path and keeps facing the target.
        getNavigation().stop();
        if (target != null) getLookControl().setLookAt(target, 30, 30);
        int t = attackTicks;
        // The switch expression yields the move's length in ticks. The summon branch also spawns
        // its mobs at tick 16 of its 30 ticks, and unknown ids fall back to MonarchAttacks.length.
        int length = switch (attack) {
            case MonarchAttacks.SWING -> MonarchAttacks.SWING_LENGTH;
            case MonarchAttacks.TWIRL -> MonarchAttacks.TWIRL_LENGTH;
            case MonarchAttacks.COMBO -> MonarchAttacks.COMBO_LENGTH;
            case DASH -> 20;
            case HOVER -> 34;
            case SUMMON -> {
                if (t == 16) summon(level, target);
                yield 30;
            }
            default -> MonarchAttacks.length(attack);
        };

        switch (attack) {
            case DASH -> dash(level, target, t);
            case HOVER -> hover(level, target, t);
            case SUMMON -> {}
            default -> {
                // The combo replays the swing animation at ticks 10 and 20, with sound pitch 1.0
                // then 1.1. Its damage frames (8, 18, 28) are timed in MonarchAttacks.
                if (attack == MonarchAttacks.COMBO && (t == 10 || t == 20)) {
                    Animated.playAnimation(this, ANIM_SWING);
                    level.playSound(null, blockPosition(), SwiftSounds.MONARCH_SWING, SoundSource.HOSTILE, 1.3f,
                            0.9f + t * 0.01f);
                }
                // Passes a fixed damage of 10 rather than the ATTACK_DAMAGE attribute, and aims
                // with the body yaw.
                MonarchAttacks.tick(level, this, damageSources().mobAttack(this), attack, t,
                        position(), yBodyRot, 10.0f);
            }
        }

        attackTicks++;
        // Gravity is restored here because hover turns it off. The next cooldown is 16 to 35 idle
        // ticks.
        if (attackTicks >= length) {
            setNoGravity(false);
            attack = 0;
            cooldown = 16 + random.nextInt(20);
        }
    }

    /**
     * Every move must start through this method so the tick counter and the dash-hit flag are
     * reset.
     */
    private void begin(ServerLevel level, int move, int animation) {
        attack = move;
        attackTicks = 0;
        dashHit = false;
        Animated.playAnimation(this, animation);
    }

    private boolean summonsGone(ServerLevel level) {
        // Drops every UUID that no longer resolves to a living entity, so summons that have been
        // unloaded also count as gone.
        summons.removeIf(id -> !(level.getEntity(id) instanceof LivingEntity e) || !e.isAlive());
        return summons.isEmpty();
    }

    private void summon(ServerLevel level, @Nullable LivingEntity target) {
        for (int i = 0; i < 4; i++) {
            // Places four mobs 3 blocks out at 90 degree steps, starting 45 degrees from the body
            // yaw: i = 0 is at yaw + 45 and i = 1 at yaw + 135. Slashers and scavengers alternate.
            double a = yBodyRot * Math.PI / 180 + Math.PI / 4 + i * Math.PI / 2;
            Mob mob = i % 2 == 0
                    ? SwiftEntities.SCULK_SLASHER.create(level, EntitySpawnReason.MOB_SUMMONED)
                    : SwiftEntities.SCAVENGER.create(level, EntitySpawnReason.MOB_SUMMONED);
            // If creation returns null that slot stays empty, but the cooldown below is still
            // applied.
            if (mob == null) continue;
            mob.snapTo(getX() + Math.cos(a) * 3, getY(), getZ() + Math.sin(a) * 3, getYRot(), 0);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);
            if (target != null) mob.setTarget(target);
            level.addFreshEntity(mob);
            level.sendParticles(SwiftParticles.SOUL_SPARK, mob.getX(), mob.getY() + 0.5, mob.getZ(),
                    16, 0.4, 0.6, 0.4, 0.05);
            summons.add(mob.getUUID());
        }
        summonCooldown = 400 + random.nextInt(200);
    }

    private void dash(ServerLevel level, @Nullable LivingEntity target, int t) {
        if (target == null) return;
        // The dash impulse comes only at tick 2: horizontal speed 1.4 toward where the target is
        // then, plus a 0.15 lift.
        if (t == 2) {
            Vec3 dir = target.position().subtract(position()).multiply(1, 0, 1).normalize();
            setDeltaMovement(dir.x * 1.4, 0.15, dir.z * 1.4);
            Compat.syncVelocity(this);
        }
        // Leaves six feathers at even ticks 2 to 12. The last argument, 14 - t, drops from 12 to
        // 2.
        if (t >= 2 && t <= 12 && t % 2 == 0) { // feathers behind the dash
            level.addFreshEntity(MonarchFeather.leave(this, target, position().add(0, 1.6, 0), 14 - t));
        }
        // One contact hit from tick 4 onward once within about 2.45 blocks (squared 6).
        if (!dashHit && t >= 4 && distanceToSqr(target) < 6) {
            dashHit = true;
            doHurtTarget(level, target);
        }
    }

    private void hover(ServerLevel level, @Nullable LivingEntity target, int t) {
        // Gravity goes off at tick 0 even without a target; the end of the move in
        // customServerAiStep turns it back on.
        if (t == 0) setNoGravity(true);
        if (target == null) return;
        // Ticks 0 to 5 rise at 0.45 blocks per tick.
        if (t < 6) {
            setDeltaMovement(0, 0.45, 0); // rise
        } else if (t < 28) {
            // Adding 0.29 radians (about 16.6 degrees) to the current bearing from the target
            // pulls the aim point ahead around the circle, so the boss orbits 4.5 blocks out and 4
            // above. Each tick's velocity covers 35% of the remaining gap.
            double a = Math.atan2(getZ() - target.getZ(), getX() - target.getX()) + 0.29;
            Vec3 want = new Vec3(target.getX() + Math.cos(a) * 4.5, target.getY() + 4,
                    target.getZ() + Math.sin(a) * 4.5);
            setDeltaMovement(want.subtract(position()).scale(0.35));
            // Fires at ticks 6, 9, 12 and so on up to 27, for eight feathers per hover.
            if (t % 3 == 0 && t <= 27) { // feathers while circling above the target
                level.addFreshEntity(MonarchFeather.leave(this, target, position().add(0, 1.2, 0), 8));
            }
        } else {
            // Ticks 28 to 33 fall under gravity.
            setNoGravity(false); // drop
        }
        Compat.syncVelocity(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean hurt = super.hurtServer(level, source, damage);
        // Splits only when the damage actually landed, on the real boss, once, and only if it
        // survived the hit.
        if (hurt && !isEcho() && !echoSplit && isAlive() && getHealth() < getMaxHealth() * 0.75f) {
            echoSplit = true;
            splitEcho(level);
        }
        return hurt;
    }

    private void splitEcho(ServerLevel level) {
        Monarch echo = SwiftEntities.MONARCH.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (echo == null) return;
        // The flag is set before addFreshEntity, so startSeenByPlayer already sees an echo and
        // never adds it to a boss bar.
        echo.entityData.set(ECHO, true);
        echo.masterId = getUUID();
        echo.setCustomName(Component.translatable("entity.swift.monarch_echo"));
        // The base max health is lowered to 60 before setHealth; otherwise the echo would have the
        // boss's 180 maximum.
        echo.getAttribute(Attributes.MAX_HEALTH).setBaseValue(60);
        echo.setHealth(60);
        echo.xpReward = 0;
        double a = random.nextDouble() * Math.PI * 2;
        // Spawns at a random point on a 2-block circle around the boss.
        echo.snapTo(getX() + Math.cos(a) * 2, getY(), getZ() + Math.sin(a) * 2, getYRot(), 0);
        if (getTarget() != null) echo.setTarget(getTarget());
        level.addFreshEntity(echo);
        level.playSound(null, blockPosition(), SwiftSounds.MONARCH_ECHO, SoundSource.HOSTILE, 1.5f, 0.8f);
        level.sendParticles(SwiftParticles.SOUL_SPARK, echo.getX(), echo.getY() + 1.5, echo.getZ(),
                40, 0.4, 1.2, 0.4, 0.05);
    }

    @Override
    protected boolean shouldDropLoot(ServerLevel level) {
        return !isEcho() && super.shouldDropLoot(level);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        if (!isEcho()) bossBar.add(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        // Removal is unconditional; an echo never added the player in the first place.
        bossBar.remove(player);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Only the real boss grants the advancement, to players within 64 blocks.
        if (level() instanceof ServerLevel level && !isEcho()) {
            SwiftAdvancements.awardNearby(level, position(), 64, "uncrowned");
        }
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // Only echoes count as removable when far away; the real boss does not.
        return isEcho();
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A saved echo is discarded on load because its masterId was never saved. The remaining
        // fields are still read.
        if (input.getBooleanOr("SwiftEcho", false)) discard();
        echoSplit = input.getBooleanOr("EchoSplit", false);
        // Appends the saved UUIDs to the list the constructor created.
        input.read("Summons", UUIDUtil.CODEC.listOf()).ifPresent(summons::addAll);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("SwiftEcho", isEcho());
        output.putBoolean("EchoSplit", echoSplit);
        output.store("Summons", UUIDUtil.CODEC.listOf(), summons);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.MONARCH_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.MONARCH_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.MONARCH_DEATH;
    }
}
