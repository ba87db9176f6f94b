/*
 * Runs a boss whose attacks form a server-side state machine. While it is idle, each AI step picks
 * an attack from the distance to the target and two cooldowns. begin() records the attack, zeroes
 * attackTicks and starts its animation and sound. Later steps count ticks, strike through hitArc
 * at fixed ticks and call end() to go idle again. Only the charge chains into a second attack, the
 * punch. The synced CHARGING flag lets clients play the charge loop and flames.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Sculk Monstrosity miniboss. Attacks: swing, full-circle sweep, charge
 * (followed by a punch) and a roar that summons sculk cubes. One-shot
 * animations: swing (0), sweep (1), punch (2), roar (3).
 */
public class SculkMonstrosity extends SwiftlingBase {
    /**
     * Indexes into oneShots, separate from the attack states below: ANIM_SWING is 0, while SWING
     * is 1 and 0 means NONE.
     */
    public static final int ANIM_SWING = 0, ANIM_SWEEP = 1, ANIM_PUNCH = 2, ANIM_ROAR = 3;
    private static final int NONE = 0, SWING = 1, SWEEP = 2, CHARGE = 3, PUNCH = 4, ROAR = 5;
    /**
     * Clients never see the attack state, so this synced flag is what lets tick animate the charge
     * there.
     */
    private static final EntityDataAccessor<Boolean> CHARGING =
            SynchedEntityData.defineId(SculkMonstrosity.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState swingState = new AnimationState();
    public final AnimationState sweepState = new AnimationState();
    public final AnimationState punchState = new AnimationState();
    public final AnimationState roarState = new AnimationState();
    public final AnimationState chargeState = new AnimationState();
    private final AnimationState[] oneShots = {swingState, sweepState, punchState, roarState};

    private final BossBar bossBar = new BossBar(this, BossEvent.BossBarColor.BLUE);
    /**
     * Cooldowns drop once per AI step; the start values of 200 and 100 hold off the first roar and
     * the first charge for that many steps.
     */
    private int attack = NONE, attackTicks, roarCooldown = 200, chargeCooldown = 100;
    /**
     * Horizontal unit heading, set during the charge wind-up and reused on each charging tick.
     */
    private Vec3 chargeDir = Vec3.ZERO;

    public SculkMonstrosity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 80;
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    @Override protected void registerGoals() { registerCommonGoals(0.8); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CHARGING, false);
    }

    public boolean isCharging() { return entityData.get(CHARGING); }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide()) {
            chargeState.animateWhen(isCharging(), tickCount);
            // Four flames per tick while charging; otherwise about one tick in three shows a
            // single flame.
            if (isCharging()) {
                // soul flames around the body while charging
                for (int i = 0; i < 4; i++) level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        getRandomX(1.2), getRandomY(), getRandomZ(1.2), 0, 0.05, 0);
            } else if (random.nextInt(3) == 0) {
                // occasional soul flame on one side of the upper body
                float yaw = yBodyRot * Mth.DEG_TO_RAD;
                // (cos yaw, sin yaw) is perpendicular to the facing direction (-sin yaw, cos yaw),
                // so the flame appears beside the body 3.1 blocks up.
                double side = random.nextBoolean() ? 1.2 : -1.2;
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        getX() + Mth.cos(yaw) * side, getY() + 3.1, getZ() + Mth.sin(yaw) * side, 0, 0.04, 0);
            }
        }
    }

    @Override protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Ticked on every AI step, idle or attacking.
        bossBar.tick(this);
        if (roarCooldown > 0) roarCooldown--;
        if (chargeCooldown > 0) chargeCooldown--;

        LivingEntity target = getTarget();
        // Idle branch. Distances are squared: 20 is about 4.5 blocks, 400 is 20 blocks and 900 is
        // 30 blocks.
        if (attack == NONE) {
            if (target == null || !target.isAlive()) return;
            double dist = distanceToSqr(target);
            if (dist < 20) {
                float r = random.nextFloat();
                // Below 0.55 swings (55%) and below 0.85 sweeps (30%). The last 15% roars only
                // when its cooldown is done and sweeps otherwise.
                begin(r < 0.55F ? SWING : r < 0.85F ? SWEEP : (roarCooldown <= 0 ? ROAR : SWEEP));
            } else if (dist < 400 && chargeCooldown == 0 && getSensing().hasLineOfSight(target)) {
                begin(CHARGE);
            } else if (roarCooldown == 0 && dist < 900) {
                begin(ROAR);
            } else if (tickCount % 10 == 0) {
                // Outside every attack range, it re-paths toward the target only every 10 ticks.
                getNavigation().moveTo(target, 1.0);
            }
            return;
        }

        // Counted before the switch, so the first step after begin sees 1.
        attackTicks++;
        if (target != null) getLookControl().setLookAt(target, 20.0F, 20.0F);
        switch (attack) {
            case SWING -> { // two hits in a 110 degree arc
                getNavigation().stop();
                // Two strikes 10 ticks apart, each within 55 degrees of either side of the facing
                // direction.
                if (attackTicks == 9 || attackTicks == 19) hitArc(level, 4.5, 110, 14.0F, 0.6, false);
                if (attackTicks >= 30) end();
            }
            case SWEEP -> { // full-circle sweep
                getNavigation().stop();
                // Knock 1.8 is above 1, so hitArc also lifts each victim.
                if (attackTicks == 12) hitArc(level, 5.0, 360, 10.0F, 1.8, false);
                if (attackTicks >= 24) end();
            }
            case CHARGE -> {
                if (attackTicks < 10) { // wind-up: lock the heading
                    getNavigation().stop();
                    // Recomputed on each wind-up tick with the vertical part dropped, so the
                    // charge stays level. With no target the previous heading is kept.
                    if (target != null) chargeDir = target.position().subtract(position()).multiply(1, 0, 1).normalize();
                } else {
                    entityData.set(CHARGING, true);
                    // Moves 0.8 blocks per tick horizontally and keeps the vertical speed, so
                    // gravity still applies.
                    setDeltaMovement(chargeDir.x * 0.8, getDeltaMovement().y, chargeDir.z * 0.8);
                    // Turns the heading into yaw, where 0 faces +z: for (0,0,1), atan2 gives 90
                    // degrees, and minus 90 gives 0.
                    setYRot((float) (Mth.atan2(chargeDir.z, chargeDir.x) * Mth.RAD_TO_DEG) - 90.0F);
                    yBodyRot = getYRot();
                    // Runs on every charging tick, so an entity that keeps touching the boss is
                    // struck and given soul burn on each tick of contact.
                    for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.8),
                            e -> !(e instanceof SwiftlingBase))) {
                        e.hurtServer(level, damageSources().mobAttack(this), 12.0F);
                        Compat.knockback(e, 1.5, -chargeDir.x, -chargeDir.z, damageSources().mobAttack(this), 12.0F);
                        e.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0), this);
                    }
                    // The charge runs from tick 10 to at most tick 50 and ends sooner on hitting a
                    // wall. begin(PUNCH) zeroes attackTicks.
                    if (attackTicks >= 50 || horizontalCollision) {
                        entityData.set(CHARGING, false);
                        begin(PUNCH);
                    }
                }
            }
            case PUNCH -> { // follow-up punch after a charge, applies soul burn
                getNavigation().stop();
                if (attackTicks == 10) {
                    // Knock 1.0 is not above 1, so the punch gives no lift; the returned victims
                    // get soul burn for 120 ticks.
                    for (LivingEntity e : hitArc(level, 4.0, 100, 14.0F, 1.0, true))
                        e.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 120, 0), this);
                }
                // The charge cooldown restarts only here, after the follow-up punch ends.
                if (attackTicks >= 20) { chargeCooldown = 160; end(); }
            }
            case ROAR -> { // roar and summon sculk cubes
                getNavigation().stop();
                if (attackTicks == 15) {
                    level.sendParticles(SwiftParticles.SOUL_SPARK, getX(), getY() + 2.5, getZ(), 80, 2.0, 1.5, 2.0, 0.15);
                    level.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 2.0, getZ(), 30, 1.5, 1.0, 1.5, 0.05);
                    for (int i = 0; i < 4; i++) { // one cube per quarter circle, on the ground near the boss's level
                        SculkCube cube = SwiftEntities.SCULK_CUBE.create(level, EntitySpawnReason.MOB_SUMMONED);
                        if (cube == null) continue;
                        // i times 90 degrees plus 0 to 1 rad. Since 1 rad is less than a quarter
                        // turn, each cube lands in its own quarter, 5 blocks out.
                        double a = i * Math.PI / 2.0 + random.nextDouble();
                        BlockPos p = BlockPos.containing(getX() + Math.cos(a) * 5.0, getY(), getZ() + Math.sin(a) * 5.0);
                        // The heightmap gives the first free y above the top block at that column.
                        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p.getX(), p.getZ());
                        // The cube goes on the top block, but where that lies more than 4 blocks
                        // above the boss (a tall structure, a roof or a cave ceiling) it goes at the
                        // boss's own level instead.
                        cube.snapTo(p.getX() + 0.5, y > getBlockY() + 4 ? getBlockY() : y, p.getZ() + 0.5, random.nextFloat() * 360.0F, 0);
                        // Cubes take over the boss's current target, which may be null.
                        cube.setTarget(target);
                        level.addFreshEntity(cube);
                    }
                }
                if (attackTicks >= 40) { roarCooldown = 400; end(); }
            }
            // Any unknown attack value falls back to idle.
            default -> end();
        }
    }

    private void begin(int which) {
        attack = which;
        attackTicks = 0;
        // The cast holds because begin is only called from customServerAiStep.
        ServerLevel level = (ServerLevel) level();
        switch (which) {
            case SWING -> { Animated.playAnimation(this, ANIM_SWING); level.playSound(null, blockPosition(), SwiftSounds.MONSTROSITY_SWING, SoundSource.HOSTILE, 1.5F, 0.9F); }
            case SWEEP -> { Animated.playAnimation(this, ANIM_SWEEP); level.playSound(null, blockPosition(), SwiftSounds.MONSTROSITY_SWING, SoundSource.HOSTILE, 1.5F, 0.7F); }
            // The charge has no one-shot animation; its looping animation comes from CHARGING.
            case CHARGE -> level.playSound(null, blockPosition(), SwiftSounds.MONSTROSITY_CHARGE, SoundSource.HOSTILE, 2.0F, 0.8F);
            case PUNCH -> Animated.playAnimation(this, ANIM_PUNCH);
            case ROAR -> { Animated.playAnimation(this, ANIM_ROAR); level.playSound(null, blockPosition(), SwiftSounds.MONSTROSITY_ROAR, SoundSource.HOSTILE, 3.0F, 1.0F); }
        }
    }

    /**
     * Clearing CHARGING here covers every path that ends an attack.
     */
    private void end() { attack = NONE; attackTicks = 0; entityData.set(CHARGING, false); }

    private List<LivingEntity> hitArc(ServerLevel level, double radius, double arcDegrees, float damage, double knock, boolean fire) {
        // Pitch 0 keeps the look vector horizontal, to match the flattened offsets below.
        Vec3 look = Vec3.directionFromRotation(0, yBodyRot);
        List<LivingEntity> hit = new ArrayList<>();
        // The box reaches radius blocks across and 3 up and down; the check below trims its
        // corners to a circle.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(blockPosition()).inflate(radius, 3, radius),
                e -> e != this && !(e instanceof SwiftlingBase))) {
            Vec3 to = e.position().subtract(position()).multiply(1, 0, 1);
            if (to.lengthSqr() > radius * radius) continue;
            // The clamp keeps acos defined when rounding pushes the dot product past ±1. With a
            // 110 degree arc, angles up to 55 pass.
            double angle = Math.toDegrees(Math.acos(Mth.clamp(to.normalize().dot(look), -1, 1)));
            // An arc of 360 or more skips the angle test.
            if (arcDegrees >= 360 || angle <= arcDegrees / 2.0) {
                e.hurtServer(level, damageSources().mobAttack(this), damage);
                Compat.knockback(e, knock, -to.x, -to.z, damageSources().mobAttack(this), damage);
                // Only the sweep (knock 1.8) adds 0.45 upward.
                if (knock > 1) e.setDeltaMovement(e.getDeltaMovement().add(0, 0.45, 0));
                hit.add(e);
            }
        }
        return hit;
    }

    /**
     * The boss bar lists exactly the players who currently track this entity.
     */
    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); bossBar.add(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); bossBar.remove(player); }

    @Override public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel level)
            SwiftAdvancements.awardNearby(level, position(), 64, "the_bigger_they_are");
    }
    /**
     * Together with setPersistenceRequired, this keeps the boss from despawning by distance.
     */
    @Override public boolean removeWhenFarAway(double d) { return false; }

    @Override public AnimationState[] oneShotStates() { return oneShots; }
    @Override protected SoundEvent getAmbientSound() { return SwiftSounds.MONSTROSITY_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SwiftSounds.MONSTROSITY_HURT; }
    @Override protected SoundEvent getDeathSound() { return SwiftSounds.MONSTROSITY_DEATH; }
    @Override protected float getSoundVolume() { return 2.0F; }
}
