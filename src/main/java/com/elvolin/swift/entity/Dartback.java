/*
 * Drives a boss mob through a server-side loop of choosing an attack, playing it out tick by tick,
 * and resting before choosing again. When no attack runs, customServerAiStep picks one in a fixed
 * priority order and calls begin, which sets the attack and plays its animation and sound. On
 * later ticks it counts attackTicks and runs that attack's timeline until end clears it and sets a
 * rest. Three cooldowns count down every tick and are only reset when an attack finishes. The
 * charge's running state reaches clients through a synced flag that drives a looping animation.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.projectile.DartbackDart;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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

/**
 * The Dartback, a boss swiftling with a boss bar shown to every player tracking it.
 *
 * When made an arena guardian it is persistent and never despawns; otherwise it
 * despawns when far from players.
 *
 * Combat loop:
 *  - SWING: a frontal tusk swing when the prey is within three and a half blocks.
 *  - VOLLEY: lobs a sheaf of darts that land scattered around the prey.
 *  - CHARGE: winds up, then runs straight at the prey, trampling and throwing
 *    anything in its lane and dropping darts behind it.
 *  - SUMMON: as an arena guardian only, calls a slasher and a scavenger to its
 *    side while fewer than two of its summons are alive.
 */
public class Dartback extends SwiftlingBase {

    /**
     * Indices passed to Animated.playAnimation; each matches the position of its state in the
     * oneShots array.
     */
    public static final int ANIM_SWING = 0;
    public static final int ANIM_ROAR = 1;
    public static final int ANIM_REAR = 2;

    /**
     * Values of the attack field; NONE means the mob is idle and may choose a new attack.
     */
    private static final int NONE = 0;
    private static final int SWING = 1;
    private static final int VOLLEY = 2;
    private static final int CHARGE = 3;
    private static final int SUMMON = 4;

    private static final int VOLLEY_DARTS = 8;
    /**
     * Set on the server for the running phase of a charge and read on the client to play
     * chargeState.
     */
    private static final EntityDataAccessor<Boolean> CHARGING =
            SynchedEntityData.defineId(Dartback.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState swingState = new AnimationState();
    public final AnimationState roarState = new AnimationState();
    public final AnimationState rearState = new AnimationState();
    public final AnimationState chargeState = new AnimationState();
    /**
     * Order must stay in step with the ANIM_ constants, so index 0 is swing, 1 roar and 2 rear.
     */
    private final AnimationState[] oneShots = {swingState, roarState, rearState};

    private final BossBar bossBar = new BossBar(this, BossEvent.BossBarColor.PINK);
    private final List<UUID> summons = new ArrayList<>();
    /**
     * UUIDs already hit during the current charge; cleared as each charge starts running, so every
     * entity is hit at most once per charge.
     */
    private final Set<UUID> trampled = new HashSet<>();

    /**
     * attackTicks counts ticks since begin, and rest counts ticks left to walk toward the target
     * before a new attack may be chosen. The cooldowns start above zero, so a fresh Dartback
     * cannot volley, charge or summon straight away.
     */
    private int attack = NONE;
    private int attackTicks;
    private int rest;
    private int volleyCooldown = 60;
    private int chargeCooldown = 120;
    private int summonCooldown = 100;
    private boolean arena;
    /**
     * Horizontal unit vector, recomputed on each wind-up tick while there is a target and then
     * held fixed for the whole run.
     */
    private Vec3 chargeDir = Vec3.ZERO;

    public Dartback(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 40;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 140.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void registerGoals() {
        registerCommonGoals(0.7);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CHARGING, false);
    }

    public boolean isCharging() {
        return this.entityData.get(CHARGING);
    }

    /** Marks this as an arena guardian: persistent, and able to summon helpers. */
    public void makeArenaGuardian() {
        this.arena = true;
        this.setPersistenceRequired();
    }

    public boolean isArenaGuardian() {
        return this.arena;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            this.chargeState.animateWhen(this.isCharging(), this.tickCount);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.bossBar.tick(this);

        // Cooldowns tick down even while an attack runs, so a long attack eats into the next wait.
        this.volleyCooldown = Math.max(0, this.volleyCooldown - 1);
        this.chargeCooldown = Math.max(0, this.chargeCooldown - 1);
        this.summonCooldown = Math.max(0, this.summonCooldown - 1);

        LivingEntity target = this.getTarget();
        // Checks run in priority order: rest first, then summon, swing, charge and volley, and
        // otherwise a path update every ten ticks. Distances are squared, so 12.25 is 3.5 blocks.
        if (this.attack == NONE) {
            if (target == null || !target.isAlive()) return;
            double dist = this.distanceToSqr(target);
            if (this.rest > 0) {
                this.rest--;
                if (this.tickCount % 10 == 0) this.getNavigation().moveTo(target, 1.0);
            } else if (this.arena && this.summonCooldown == 0 && livingSummons(level) < 2) {
                begin(level, SUMMON);
            } else if (dist < 12.25) {
                begin(level, SWING);
            } else if (this.chargeCooldown == 0 && dist < 22.0 * 22.0 && this.getSensing().hasLineOfSight(target)) {
                begin(level, CHARGE);
            } else if (this.volleyCooldown == 0 && dist < 18.0 * 18.0) {
                begin(level, VOLLEY);
            } else if (this.tickCount % 10 == 0) {
                this.getNavigation().moveTo(target, 1.0);
            }
            return;
        }

        // running an attack
        this.attackTicks++;
        // begin reset attackTicks to 0, so it is 1 on the first attack tick. A charge steers its
        // own rotation, so it is left out here.
        if (target != null && this.attack != CHARGE) this.getLookControl().setLookAt(target, 20.0F, 20.0F);
        switch (this.attack) {
            case SWING -> {
                this.getNavigation().stop();
                // The hit lands on tick 9 to meet the animation, and the attack ends on tick 20
                // with 10 ticks of rest.
                if (this.attackTicks == 9) swing(level);
                if (this.attackTicks >= 20) end(10);
            }
            case VOLLEY -> {
                this.getNavigation().stop();
                if (this.attackTicks == 14) {
                    level.playSound(null, this.blockPosition(), SwiftSounds.DARTBACK_VOLLEY, SoundSource.HOSTILE, 1.5F, 1.0F);
                }
                // One dart per tick on ticks 14 to 21 gives eight darts in all, each aimed at a
                // random point up to four blocks from the target.
                if (this.attackTicks >= 14 && this.attackTicks < 22 && target != null) {
                    // scatter the darts within four blocks of the prey
                    double a = this.random.nextDouble() * Math.PI * 2.0;
                    double r = this.random.nextDouble() * 4.0;
                    level.addFreshEntity(DartbackDart.lob(this,
                            target.position().add(Math.cos(a) * r, 0.0, Math.sin(a) * r)));
                }
                if (this.attackTicks >= 26) {
                    // Next volley waits 100 to 159 ticks.
                    this.volleyCooldown = 100 + this.random.nextInt(60);
                    end(20);
                }
            }
            case CHARGE -> charge(level, target);
            case SUMMON -> {
                this.getNavigation().stop();
                if (this.attackTicks == 10) summon(level, target);
                if (this.attackTicks >= 24) {
                    // Next summon waits 500 to 599 ticks.
                    this.summonCooldown = 500 + this.random.nextInt(100);
                    end(10);
                }
            }
            default -> end(10);
        }
    }

    private void charge(ServerLevel level, LivingEntity target) {
        // Ticks 1 to 19 are the wind-up, tick 20 starts the run, and the run lasts until tick 50
        // at most.
        if (this.attackTicks < 20) {
            // winding up: face the prey, hold still, then commit
            this.getNavigation().stop();
            if (target != null) {
                this.getLookControl().setLookAt(target, 30.0F, 30.0F);
                this.chargeDir = target.position().subtract(this.position()).multiply(1.0, 0.0, 1.0).normalize();
            }
            return;
        }
        if (this.attackTicks == 20) {
            this.entityData.set(CHARGING, true);
            this.trampled.clear();
            level.playSound(null, this.blockPosition(), SwiftSounds.DARTBACK_CHARGE, SoundSource.HOSTILE, 2.0F, 1.0F);
        }
        // Only the horizontal speed is replaced, with 0.6 blocks per tick along chargeDir, so
        // gravity still acts on the vertical part.
        this.setDeltaMovement(this.chargeDir.x * 0.6, this.getDeltaMovement().y, this.chargeDir.z * 0.6);
        // Turns the direction into yaw. For chargeDir (0, 0, 1), atan2 gives 90 degrees, and minus
        // 90 gives yaw 0, facing +Z.
        this.setYRot((float) (Mth.atan2(this.chargeDir.z, this.chargeDir.x) * Mth.RAD_TO_DEG) - 90.0F);
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.getYRot();

        // it sheds its darts as it runs
        if (this.attackTicks % 5 == 0) {
            // On ticks 20, 25 and so on up to 50, a dart is dropped 1.6 blocks behind, so a full
            // run drops seven.
            level.addFreshEntity(DartbackDart.drop(this,
                    this.position().subtract(this.chargeDir.scale(1.6))));
        }
        // anything in the lane is trampled and thrown — once per charge
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(0.6),
                e -> e != this && !(e instanceof SwiftlingBase) && e.isAlive()
                        && !this.trampled.contains(e.getUUID()))) {
            this.trampled.add(e.getUUID());
            e.hurtServer(level, this.damageSources().mobAttack(this), 12.0F);
            // The hit entity is thrown 1.6 along the charge and 0.45 upward, on top of its current
            // motion.
            e.setDeltaMovement(e.getDeltaMovement().add(this.chargeDir.x * 1.6, 0.45, this.chargeDir.z * 1.6));
            Compat.syncVelocity(e);
        }
        // the charge ends on hitting a wall or after 30 ticks of running
        if (this.attackTicks >= 50 || this.horizontalCollision) {
            this.entityData.set(CHARGING, false);
            // Next charge waits 160 to 199 ticks.
            this.chargeCooldown = 160 + this.random.nextInt(40);
            end(20);
        }
    }

    private void swing(ServerLevel level) {
        // only hits what is within the frontal arc
        Vec3 look = Vec3.directionFromRotation(0.0F, this.yBodyRot);
        // The look vector comes from body yaw with zero pitch, so the arc test is purely
        // horizontal.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(3.0, 1.0, 3.0),
                e -> e != this && !(e instanceof SwiftlingBase) && e.isAlive())) {
            Vec3 to = e.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
            // 16 is 4 squared, so only entities within four blocks horizontally are hit, whatever
            // the box held.
            if (to.lengthSqr() > 16.0) continue; // too far to reach
            // cos(65°) is about 0.42, giving a 130-degree frontal arc. An entity almost exactly at
            // the centre skips the angle test and is always hit.
            if (to.lengthSqr() > 1.0e-4 && to.normalize().dot(look) < Math.cos(Math.toRadians(65.0))) continue;
            e.hurtServer(level, this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
            // Knockback is given along minus the offset toward the entity, which is what pushes it
            // away from the Dartback.
            Compat.knockback(e, 0.8, -to.x, -to.z, this.damageSources().mobAttack(this), 8.0F);
        }
    }

    private int livingSummons(ServerLevel level) {
        // Drops any UUID that does not resolve to a living entity in this level, so the count
        // falls as summons die, leaving two free slots once both are gone.
        this.summons.removeIf(id -> {
            Entity e = level.getEntity(id);
            return !(e instanceof LivingEntity le) || !le.isAlive();
        });
        return this.summons.size();
    }

    private void summon(ServerLevel level, LivingEntity target) {
        for (int i = 0; i < 2; i++) {
            // With yaw θ, cos and sin of θ + 90° give the facing direction. For example, yaw 0
            // gives (0, 1), which is +Z. So the slasher appears 3.5 blocks ahead and the scavenger
            // 3.5 blocks behind (i = 1 adds 180°).
            double a = this.yBodyRot * Mth.DEG_TO_RAD + Math.PI / 2.0 + i * Math.PI;
            var type = i == 0 ? SwiftEntities.SCULK_SLASHER : SwiftEntities.SCAVENGER;
            Mob mob = type.create(level, EntitySpawnReason.MOB_SUMMONED);
            // A failed create skips that helper, so fewer than two may be added and tracked.
            if (mob == null) continue;
            mob.snapTo(this.getX() + Math.cos(a) * 3.5, this.getY(), this.getZ() + Math.sin(a) * 3.5,
                    this.getYRot(), 0.0F);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);
            if (target != null) mob.setTarget(target);
            level.addFreshEntity(mob);
            level.sendParticles(SwiftParticles.SOUL_SPARK, mob.getX(), mob.getY() + 0.5, mob.getZ(),
                    16, 0.4, 0.6, 0.4, 0.05);
            this.summons.add(mob.getUUID());
        }
    }

    /**
     * SWING and CHARGE have their own animation and sound, while VOLLEY and SUMMON share the roar.
     */
    private void begin(ServerLevel level, int which) {
        this.attack = which;
        this.attackTicks = 0;
        switch (which) {
            case SWING -> {
                Animated.playAnimation(this, ANIM_SWING);
                level.playSound(null, this.blockPosition(), SwiftSounds.DARTBACK_SWING, SoundSource.HOSTILE, 1.2F, 1.0F);
            }
            case CHARGE -> {
                Animated.playAnimation(this, ANIM_REAR);
                level.playSound(null, this.blockPosition(), SwiftSounds.DARTBACK_ROAR, SoundSource.HOSTILE, 2.0F, 0.9F);
            }
            default -> {
                Animated.playAnimation(this, ANIM_ROAR);
                level.playSound(null, this.blockPosition(), SwiftSounds.DARTBACK_ROAR, SoundSource.HOSTILE, 2.0F, 1.0F);
            }
        }
    }

    /**
     * Returns to the idle branch, which walks toward the target for the given number of ticks
     * before it may choose again.
     */
    private void end(int rest) {
        this.attack = NONE;
        this.attackTicks = 0;
        this.rest = rest;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown only to players tracking this entity and is taken away again in
        // stopSeenByPlayer.
        this.bossBar.add(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.remove(player);
    }

    @Override
    protected boolean soulCorruptible() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // Arena guardians never despawn. Others despawn beyond 96 blocks.
        return !this.arena && distSqr > 96.0 * 96.0;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Arena", this.arena);
        // Saving the summon UUIDs keeps the living-summon count across a reload, so a reload does
        // not allow extra helpers.
        output.store("Summons", UUIDUtil.CODEC.listOf(), this.summons);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.arena = input.getBooleanOr("Arena", false);
        input.read("Summons", UUIDUtil.CODEC.listOf()).ifPresent(this.summons::addAll);
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.DARTBACK_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.DARTBACK_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.DARTBACK_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 1.6F;
    }
}
