/*
 * Runs a boss mob whose server AI is a tick-counted attack state machine. Each server tick,
 * customServerAiStep counts down four cooldowns. When idle, she either walks back to her guard
 * post or picks one attack by fixed priority and range through begin. While an attack runs,
 * attackTicks counts up, and the per-attack handlers fire effects at set ticks and then call end,
 * or begin(STAGGER) after a spin. The attack state lives only on the server; the client sees it
 * through the synced SPINNING flag and the one-shot animation indexes. hurtServer filters and
 * scales incoming damage, and the guard post is saved under "Post".
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.compat.VanillaTypes;
import com.elvolin.swift.entity.misc.SoulPool;
import com.elvolin.swift.entity.projectile.SoulOrb;
import com.elvolin.swift.registry.SwiftEffects;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Boss that guards a post and walks back to it when it has no target.
 *
 * <p>Attacks: <b>Swing</b> (frontal arc), <b>Soul Boom</b> (beam that throws soul orbs and leaves
 * soul pools), <b>Soul Puddles</b> (pools under players and around her), <b>Roar</b> (darkness and
 * skeleton summons), <b>Spin</b> (close-range burst). A spin ends in <b>Stagger</b>, during which
 * she takes 1.5x damage. Wardens and her summoned skeletons count as kin and can't hurt her.
 */
public class TwistedWarden extends SwiftlingBase {
    /** One-shot animations, in {@link #oneShotStates()} order. */
    public static final int ANIM_SWING = 0;
    /**
     * Each ANIM_* value is an index into oneShots, so it must match that array's order; for
     * example, ANIM_ROAR 3 selects roarState.
     */
    public static final int ANIM_BOOM = 1;
    public static final int ANIM_PUDDLES = 2;
    public static final int ANIM_ROAR = 3;
    public static final int ANIM_STAGGER = 4;

    /**
     * Codes for the attack field, separate from the ANIM_* indexes. NONE means idle. SPIN has no
     * one-shot animation and is shown through the SPINNING flag instead.
     */
    private static final int NONE = 0;
    private static final int SWING = 1;
    private static final int BOOM = 2;
    private static final int PUDDLES = 3;
    private static final int ROAR = 4;
    private static final int SPIN = 5;
    private static final int STAGGER = 6;

    /** Soul Boom beam: reach, half-width, orb count. */
    private static final double BEAM_LENGTH = 20;
    /**
     * Besides the beam's horizontal radius in inBeam, this also sets the particle spacing along
     * the beam.
     */
    private static final double BEAM_HALF = 1.5;
    /**
     * Also divides the circle for the throw directions: 8 orbs are spaced 45 degrees apart.
     */
    private static final int ORBS = 8;
    /** She leashes to her guard post; past this, she walks back. */
    private static final double HOME_RANGE = 16;

    /** Tag on roar summons; they count toward the summon cap and are treated as kin. */
    public static final String SKELETON_TAG = "swift.warden_skeleton";

    /**
     * Set true in begin(SPIN) and cleared by end and by tickSpin before the stagger. It is synced
     * so the client tick can loop spinState from it.
     */
    private static final EntityDataAccessor<Boolean> SPINNING =
            SynchedEntityData.defineId(TwistedWarden.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState swingState = new AnimationState();
    public final AnimationState boomState = new AnimationState();
    public final AnimationState puddlesState = new AnimationState();
    public final AnimationState roarState = new AnimationState();
    public final AnimationState staggerState = new AnimationState();
    public final AnimationState spinState = new AnimationState();
    /**
     * spinState is left out because it is looped by animateWhen rather than played once.
     */
    private final AnimationState[] oneShots = {swingState, boomState, puddlesState, roarState, staggerState};

    /**
     * Ticked from customServerAiStep. Players are added and removed as they start and stop seeing
     * her.
     */
    private final BossBar bossBar = new BossBar(this, BossEvent.BossBarColor.BLUE);
    /**
     * begin and end both reset attackTicks to 0. The counter is incremented before the attack
     * switch, so the first handled tick sees 1.
     */
    private int attack = NONE;
    private int attackTicks;
    /**
     * The starting values delay each attack's first use after spawn. They keep counting down
     * during other attacks and are raised again only when an attack finishes: boom 200, puddles
     * 300, roar 500, and spin 300 once the stagger ends.
     */
    private int boomCooldown = 100;
    private int puddleCooldown = 200;
    private int roarCooldown = 300;
    private int spinCooldown = 240;
    /**
     * Horizontal unit vector set during the Soul Boom wind-up. It keeps its last value between
     * booms.
     */
    private Vec3 beamDir = Vec3.ZERO;
    /**
     * Null means no leash. It is set by guard or loaded from save.
     */
    private @Nullable BlockPos home;

    public TwistedWarden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 100;
        // Together with removeWhenFarAway returning false, this keeps her in the world regardless
        // of player distance.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // KNOCKBACK_RESISTANCE 1.0 means no knockback, and STEP_HEIGHT 1.5 lets her walk up full
        // blocks.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.ATTACK_DAMAGE, 18.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    /** Sets her guard post. */
    public void guard(BlockPos post) {
        // The immutable copy means a mutable position passed in can't move her post later.
        this.home = post.immutable();
    }

    @Override
    protected void registerGoals() {
        registerCommonGoals(0.6);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SPINNING, false);
    }

    public boolean isSpinning() {
        // Reads synced data, so it works on both client and server.
        return this.entityData.get(SPINNING);
    }

    public boolean isStaggered() {
        // attack only changes in begin and end, which run from server AI, so on the client this
        // stays false.
        return attack == STAGGER;
    }

    @Override
    public void tick() {
        super.tick();
        // Client only. The spin loop follows the synced flag, and wisps appear on about one tick
        // in four.
        if (this.level().isClientSide()) {
            this.spinState.animateWhen(this.isSpinning(), this.tickCount);
            if (this.random.nextInt(4) == 0) {
                // Ambient soul wisps.
                float yaw = this.yBodyRot * Mth.DEG_TO_RAD;
                this.level().addParticle(ParticleTypes.SCULK_SOUL,
                        this.getX() - Mth.sin(yaw) * 1.0, this.getY() + 2.0,
                        this.getZ() + Mth.cos(yaw) * 1.0, 0, 0.03, 0);
            }
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.bossBar.tick(this);
        // Cooldowns tick down every server tick, even during an attack.
        this.boomCooldown = Math.max(0, this.boomCooldown - 1);
        this.puddleCooldown = Math.max(0, this.puddleCooldown - 1);
        this.roarCooldown = Math.max(0, this.roarCooldown - 1);
        this.spinCooldown = Math.max(0, this.spinCooldown - 1);

        LivingEntity target = this.getTarget();
        if (this.attack == NONE) {
            if (target == null || !target.isAlive()) {
                // No target: walk back to the post when too far from it.
                if (this.home != null && this.tickCount % 20 == 0
                        && !this.home.closerToCenterThan(this.position(), HOME_RANGE)) {
                    this.getNavigation().moveTo(this.home.getX() + 0.5, this.home.getY(),
                            this.home.getZ() + 0.5, 0.8);
                }
                return;
            }
            // Pick an attack by priority, cooldown and range; otherwise close in.
            double dist = this.distanceToSqr(target);
            if (this.roarCooldown == 0 && dist < 30.0 * 30.0) {
                begin(ROAR);
            } else if (this.puddleCooldown == 0 && dist < 20.0 * 20.0) {
                begin(PUDDLES);
            } else if (this.boomCooldown == 0 && dist < 20.0 * 20.0
                    && this.getSensing().hasLineOfSight(target)) {
                begin(BOOM);
            } else if (this.spinCooldown == 0 && dist < 15.0 * 15.0) {
                begin(SPIN);
            } else if (dist < 30.0) {
                begin(SWING);
            } else if (this.tickCount % 10 == 0) {
                this.getNavigation().moveTo(target, 1.0);
            }
            return;
        }

        this.attackTicks++;
        // Boom aims itself during its wind-up and then holds its direction, the spin moves on its
        // own vector, and stagger stands still, so none of them turn the head here.
        if (target != null && this.attack != BOOM && this.attack != SPIN && this.attack != STAGGER) {
            this.getLookControl().setLookAt(target, 20.0F, 20.0F);
        }

        switch (this.attack) {
            case SWING -> {
                this.getNavigation().stop();
                // Damage lands at tick 12 and the swing ends at tick 22. hitArc deals the damage
                // and knockback, and its returned list gets Soul Burn for 100 ticks.
                if (this.attackTicks == 12) {
                    for (LivingEntity hit : hitArc(level, 5.5, 160.0, 18.0F, 2.2)) {
                        hit.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0), this);
                    }
                }
                if (this.attackTicks >= 22) {
                    end();
                }
            }
            case BOOM -> tickBoom(level, target);
            case PUDDLES -> tickPuddles(level);
            case ROAR -> {
                this.getNavigation().stop();
                if (this.attackTicks == 12) {
                    // The roar lands at tick 12. The cooldown is set only when it finishes at tick
                    // 40.
                    roar(level, target);
                }
                if (this.attackTicks >= 40) {
                    this.roarCooldown = 500;
                    end();
                }
            }
            case SPIN -> tickSpin(level, target);
            case STAGGER -> {
                // Stands still and takes extra damage until it wears off.
                this.getNavigation().stop();
                // Lasts 60 ticks. Setting the spin cooldown here means it counts from the end of
                // the stagger, not from the start of the spin.
                if (this.attackTicks >= 60) {
                    this.spinCooldown = 300;
                    end();
                }
            }
            // Any other code, including one that is not listed, drops back to idle.
            default -> end();
        }
    }

    /** Soul Boom: charge, fire the beam, then leave soul pools along it. */
    private void tickBoom(ServerLevel level, @Nullable LivingEntity target) {
        // Timeline: ticks 1 to 15 are the wind-up, tick 16 fires, the beam is active through tick
        // 60, pools appear at tick 60, and the attack ends at tick 70.
        this.getNavigation().stop();
        if (this.attackTicks < 16) {
            // Wind-up: keep aiming at the target.
            if (target != null) {
                this.getLookControl().setLookAt(target, 30.0F, 30.0F);
                // The direction is flattened to the horizontal plane before normalizing. A target
                // straight above or below can give a near-zero vector, which tick 16 checks for.
                this.beamDir = target.position().subtract(this.position()).multiply(1.0, 0.0, 1.0).normalize();
            }
            Vec3 maw = maw();
            level.sendParticles(SwiftParticles.SOUL_SPARK, maw.x, maw.y, maw.z, 6, 0.6, 0.4, 0.6, 0.0);
            return;
        }
        if (this.attackTicks == 16) {
            if (this.beamDir.lengthSqr() < 1.0e-4) {
                // Falls back to her current body facing when no usable aim was taken.
                this.beamDir = Vec3.directionFromRotation(0.0F, this.yBodyRot);
            }
            // Converts the beam's math angle to Minecraft yaw. For example, beamDir (0,0,1) gives
            // atan2 = 90, and 90 - 90 = 0 yaw, which faces +z. Setting yBodyRot as well keeps maw
            // aligned with the beam.
            this.setYRot((float) (Mth.atan2(this.beamDir.z, this.beamDir.x) * Mth.RAD_TO_DEG) - 90.0F);
            this.yBodyRot = this.getYRot();
            level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_BOOM, SoundSource.HOSTILE, 3.0F, 0.8F);
            // Orbs are thrown once, at the moment the beam fires.
            loseSouls(level);
        }
        // Recomputed every tick, so blocks placed or broken during the beam change its length.
        double reach = beamReach(level);
        if (this.attackTicks <= 60) {
            // Sonic boom particles along the beam.
            Vec3 from = maw();
            // One particle every 1.5 blocks from 1 up to reach. A full reach of 20 gives 13
            // particles (1, 2.5, ..., 19.5).
            for (double d = 1.0; d < reach; d += BEAM_HALF) {
                Vec3 p = from.add(this.beamDir.scale(d));
                level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
            }
            // Ticks 16 to 60 in steps of 4 make 12 pulses, so an entity that stays in the beam
            // takes up to 48 damage.
            if (this.attackTicks % 4 == 0) { // damage every 4 ticks
                for (LivingEntity hit : inBeam(level, reach)) {
                    hit.hurtServer(level, this.damageSources().mobAttack(this), 4.0F);
                    Compat.knockback(hit, 1.2, -this.beamDir.x, -this.beamDir.z,
                            this.damageSources().mobAttack(this), 4.0F);
                    hit.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0), this);
                }
            }
        }
        if (this.attackTicks == 60) {
            // A trail of pools down the beam.
            for (double d = 3.0; d < reach; d += 3.0) {
                // Pools are placed every 3 blocks from her feet position up to reach. A reach of
                // 20 gives 6 pools (at 3, 6, 9, 12, 15, 18).
                SoulPool.spawn(level, this.position().add(this.beamDir.scale(d)), this);
            }
        }
        if (this.attackTicks >= 70) {
            this.boomCooldown = 200;
            end();
        }
    }

    /** Throws soul orbs from her maw at nearby players, or at her target when none are near. */
    private void loseSouls(ServerLevel level) {
        // Only players within 24 blocks of her bounding box who are not creative or spectator are
        // picked.
        List<ServerPlayer> victims = level.getEntitiesOfClass(ServerPlayer.class,
                this.getBoundingBox().inflate(24.0), p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
        LivingEntity target = this.getTarget();
        for (int i = 0; i < ORBS; i++) {
            // Orbs are shared round-robin; for example, 8 orbs over 3 players go to
            // 0,1,2,0,1,2,0,1. With no players and no target, the method returns and throws none.
            LivingEntity victim = victims.isEmpty() ? target : victims.get(i % victims.size());
            if (victim == null) return;
            // Spread the orbs evenly around her.
            double a = i * Math.PI * 2.0 / ORBS;
            // Each orb gets an outward radial push of 0.35 plus 0.3 upward. The position is reset
            // to the maw after toss, before the orb is added.
            Vec3 out = new Vec3(Math.cos(a) * 0.35, 0.3, Math.sin(a) * 0.35);
            SoulOrb orb = SoulOrb.toss(this, victim, out);
            orb.setPos(this.maw());
            level.addFreshEntity(orb);
        }
    }

    /** Soul Puddles: pools under nearby players' feet and at random spots around her. */
    private void tickPuddles(ServerLevel level) {
        this.getNavigation().stop();
        // Timeline: gathering motes on even ticks up to 28, pools at tick 32, and the end at tick
        // 50.
        if (this.attackTicks < 30 && this.attackTicks % 2 == 0) {
            Vec3 maw = maw();
            for (int i = 0; i < 4; i++) { // motes gathering at the maw
                double ga = this.random.nextDouble() * Math.PI * 2.0;
                // Motes start 4 to 8 blocks out and up to 1 block above or below the maw.
                double gr = 4.0 + this.random.nextDouble() * 4.0;
                Vec3 from = maw.add(Math.cos(ga) * gr, this.random.nextDouble() * 2.0 - 1.0, Math.sin(ga) * gr);
                Vec3 v = maw.subtract(from).scale(0.12);
                // With a count of 0, sendParticles treats the offsets as a velocity times the
                // speed. Each mote flies toward the maw at 12 percent of its offset per tick.
                level.sendParticles(ParticleTypes.SCULK_SOUL, from.x, from.y, from.z, 0, v.x, v.y, v.z, 1.0);
            }
        }
        if (this.attackTicks == 32) {
            level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_PUDDLES, SoundSource.HOSTILE, 2.5F, 0.9F);
            // Under the players' feet plus a few random spots around her.
            List<Vec3> spots = new ArrayList<>();
            for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                    this.getBoundingBox().inflate(16.0), p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
                spots.add(p.position());
            }
            for (int i = 0; i < 6; i++) {
                double a = this.random.nextDouble() * Math.PI * 2.0;
                double r = 4.0 + this.random.nextDouble() * 8.0;
                spots.add(this.position().add(Math.cos(a) * r, 0.0, Math.sin(a) * r));
            }
            for (Vec3 spot : spots) {
                level.sendParticles(SwiftParticles.SOUL_SPARK, spot.x, spot.y + 0.5, spot.z, 16, 0.6, 0.2, 0.6, 0.05);
                // Each pool is spawned one block above its spot.
                SoulPool.spawn(level, spot.add(0, 1.0, 0), this);
            }
        }
        if (this.attackTicks >= 50) {
            this.puddleCooldown = 300;
            end();
        }
    }

    /** Roar: darkness on nearby players and up to three skeleton summons.
     *  The skeletons wear {@link #SKELETON_TAG}; at most six tagged ones may be around her. */
    private void roar(ServerLevel level, @Nullable LivingEntity target) {
        level.sendParticles(ParticleTypes.SCULK_SOUL, this.getX(), this.getY() + 3.0, this.getZ(),
                40, 2.0, 1.5, 2.0, 0.05);
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                this.getBoundingBox().inflate(16.0), p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0), this);
        }
        // The cap counts skeletons from earlier roars too.
        int existing = level.getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(24.0),
                m -> m.entityTags().contains(SKELETON_TAG)).size();
        for (int i = 0; i < Math.min(3, 6 - existing); i++) {
            Mob skeleton = VanillaTypes.SKELETON.create(level, EntitySpawnReason.MOB_SUMMONED);
            // A failed create still uses up one of the loop's slots, so fewer skeletons appear.
            if (skeleton == null) continue;
            // The three slots are 120 degrees apart, each with up to 1 radian of random jitter, 4
            // blocks out.
            double a = i * Math.PI * 2.0 / 3.0 + this.random.nextDouble();
            Vec3 at = floorNear(level, this.getX() + Math.cos(a) * 4.0, this.getZ() + Math.sin(a) * 4.0);
            skeleton.snapTo(at.x, at.y, at.z, this.random.nextFloat() * 360.0F, 0.0F);
            skeleton.finalizeSpawn(level, level.getCurrentDifficultyAt(skeleton.blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);
            // The tag is added before the skeleton joins the world, so the cap count and the kin
            // checks include it.
            skeleton.addTag(SKELETON_TAG);
            if (target != null) skeleton.setTarget(target);
            level.addFreshEntity(skeleton);
            level.sendParticles(ParticleTypes.SCULK_SOUL, at.x, at.y + 0.5, at.z, 12, 0.3, 0.6, 0.3, 0.02);
        }
    }

    /** Soul Spin: slide toward the target, hitting everything close around her, then stagger. */
    private void tickSpin(ServerLevel level, @Nullable LivingEntity target) {
        // The attack runs up to 140 ticks and always ends in begin(STAGGER), never in end.
        this.getNavigation().stop();
        // Closing: move straight at the target along the ground.
        if (target != null && target.isAlive()) {
            Vec3 to = target.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
            // She is pushed only while more than 1 block away horizontally, at 0.22 blocks per
            // tick. The vertical velocity is kept, so gravity still applies.
            if (to.lengthSqr() > 1.0) {
                Vec3 step = to.normalize().scale(0.22);
                this.setDeltaMovement(step.x, this.getDeltaMovement().y, step.z);
            }
        }
        if (this.attackTicks % 10 == 0) {
            level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_SPIN, SoundSource.HOSTILE, 1.5F, 0.7F);
        }
        // Every 5 ticks, anything within 1.4 blocks horizontally and 0.5 vertically of her box
        // takes 8 damage. Over 140 ticks that is 28 pulses.
        if (this.attackTicks % 5 == 0) {
            for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(1.4, 0.5, 1.4), this::canStrike)) {
                Vec3 away = hit.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
                hit.hurtServer(level, this.damageSources().mobAttack(this), 8.0F);
                Compat.knockback(hit, 1.6, -away.x, -away.z, this.damageSources().mobAttack(this), 8.0F);
                hit.addEffect(new MobEffectInstance(SwiftEffects.SOUL_BURN, 100, 0), this);
            }
        }
        // 7 seconds, or 2 once the target is gone.
        if (this.attackTicks >= 140 || (target == null || !target.isAlive()) && this.attackTicks >= 40) {
            this.entityData.set(SPINNING, false);
            begin(STAGGER);
        }
    }

    /**
     * Casts level to ServerLevel, so it must only be called from server AI. It resets the tick
     * count and plays each attack's start animation and sound; PUDDLES and SPIN play no sound
     * here.
     */
    private void begin(int which) {
        this.attack = which;
        this.attackTicks = 0;
        ServerLevel level = (ServerLevel) this.level();
        switch (which) {
            case SWING -> {
                Animated.playAnimation(this, ANIM_SWING);
                level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_SWING, SoundSource.HOSTILE, 2.0F, 0.8F);
            }
            case BOOM -> {
                Animated.playAnimation(this, ANIM_BOOM);
                level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_CHARGE, SoundSource.HOSTILE, 3.0F, 0.8F);
            }
            case PUDDLES -> Animated.playAnimation(this, ANIM_PUDDLES);
            case ROAR -> {
                Animated.playAnimation(this, ANIM_ROAR);
                level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_ROAR, SoundSource.HOSTILE, 3.0F, 0.8F);
            }
            case SPIN -> this.entityData.set(SPINNING, true);
            case STAGGER -> {
                Animated.playAnimation(this, ANIM_STAGGER);
                level.playSound(null, this.blockPosition(), SwiftSounds.TWISTED_WARDEN_SWING, SoundSource.HOSTILE, 2.5F, 0.5F);
                level.sendParticles(ParticleTypes.SCULK_SOUL, this.getX(), this.getY() + 0.5, this.getZ(),
                        30, 2.0, 0.3, 2.0, 0.02);
            }
        }
    }

    /**
     * Clears SPINNING in every case, so any attack ending through here stops the spin loop.
     */
    private void end() {
        this.attack = NONE;
        this.attackTicks = 0;
        this.entityData.set(SPINNING, false);
    }

    /**
     * A point 1.3 blocks ahead along her body yaw and 2 blocks up. During a boom it follows the
     * yaw set when the beam fires.
     */
    private Vec3 maw() {
        Vec3 look = Vec3.directionFromRotation(0.0F, this.yBodyRot);
        return this.position().add(look.x * 1.3, 2.0, look.z * 1.3);
    }

    /** Beam travel: stop at the first solid block (the beam doesn't go through walls). */
    private double beamReach(ServerLevel level) {
        // Samples every 0.5 block from 1 up to BEAM_LENGTH. It returns the first distance whose
        // point lies in a block with a collision shape, so reach is a multiple of 0.5 and at least
        // 1.0.
        Vec3 from = maw();
        for (double d = 1.0; d < BEAM_LENGTH; d += 0.5) {
            BlockPos p = BlockPos.containing(from.add(this.beamDir.scale(d)));
            if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return d;
        }
        return BEAM_LENGTH;
    }

    private List<LivingEntity> inBeam(ServerLevel level, double reach) {
        // A broad box from the maw to the beam end, inflated 2.5, gathers candidates. Each one's
        // mid-height point is then projected onto beamDir.
        Vec3 from = maw();
        Vec3 to = from.add(this.beamDir.scale(reach));
        AABB box = new AABB(from, to).inflate(2.5);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> canStrike(e) && e.isAlive())) {
            Vec3 rel = e.position().add(0, e.getBbHeight() * 0.5, 0).subtract(from);
            double along = rel.dot(this.beamDir);
            if (along < 0 || along > reach) continue;
            Vec3 off = rel.subtract(this.beamDir.scale(along));
            // beamDir is horizontal, so off.y is just the height difference. For example, an
            // entity 10 blocks along and 1 block aside passes (1 <= 2.25); 2 blocks aside fails (4
            // > 2.25).
            if (off.x * off.x + off.z * off.z > BEAM_HALF * BEAM_HALF || Math.abs(off.y) >= 2.5) continue;
            out.add(e);
        }
        return out;
    }

    private List<LivingEntity> hitArc(ServerLevel level, double radius, double arcDegrees,
                                      float damage, double knock) {
        // Candidates come from a box around her block, inflated by radius horizontally and 3
        // vertically. Each one must be within radius horizontally and inside the arc.
        Vec3 look = Vec3.directionFromRotation(0.0F, this.yBodyRot);
        List<LivingEntity> hit = new ArrayList<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(this.blockPosition()).inflate(radius, 3.0, radius), this::canStrike)) {
            Vec3 to = e.position().subtract(this.position()).multiply(1, 0, 1);
            if (to.lengthSqr() > radius * radius) continue;
            // Keeps entities within half the arc of her facing; 160 degrees allows up to 80
            // degrees either side.
            if (Math.toDegrees(Math.acos(Mth.clamp(to.normalize().dot(look), -1, 1))) > arcDegrees / 2.0) continue;
            e.hurtServer(level, this.damageSources().mobAttack(this), damage);
            // Shove away from her, then launch upward.
            Compat.knockback(e, knock, -to.x, -to.z, this.damageSources().mobAttack(this), damage);
            // The 0.55 upward push is added after the knockback, so it stacks with that call's
            // velocity change.
            e.setDeltaMovement(e.getDeltaMovement().add(0, 0.55, 0));
            hit.add(e);
        }
        return hit;
    }

    /** Snap a summon spot down onto solid ground. */
    private Vec3 floorNear(ServerLevel level, double x, double z) {
        // Scans down from 3 blocks above her block level through 8 positions (down to 4 below) for
        // a passable block above a sturdy top face. If none is found, it uses her own Y at the
        // column center.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(Mth.floor(x), this.getBlockY() + 3, Mth.floor(z));
        for (int i = 0; i < 8; i++) {
            BlockPos below = p.below();
            if (level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                    && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
            }
            p.move(Direction.DOWN);
        }
        return new Vec3(Mth.floor(x) + 0.5, this.getY(), Mth.floor(z) + 0.5);
    }

    /** Never strikes herself, other swiftlings or her kin. */
    private boolean canStrike(LivingEntity e) {
        // Used by the swing arc, the beam and the spin, so none of them hit other SwiftlingBase
        // mobs, wardens or tagged skeletons.
        return e != this && !(e instanceof SwiftlingBase) && !isKin(e);
    }

    private static boolean isKin(@Nullable Entity e) {
        // Handles null, so damage with no responsible entity is never treated as kin.
        return e instanceof Warden
                || (e != null && e.entityTags().contains(SKELETON_TAG));
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Kin can't hurt her.
        if (isKin(source.getEntity())) return false;
        // Staggered: takes 1.5x damage.
        return super.hurtServer(level, source, this.isStaggered() ? damage * 1.5F : damage);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossBar.add(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.remove(player);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel level) {
            // Runs only on the server and awards players within 64 blocks of where she died.
            SwiftAdvancements.awardNearby(level, this.position(), 64.0, "the_bigger_they_are");
        }
    }

    /** Never despawns, whatever the distance. */
    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // She never despawns, whatever the distance.
        return false;
    }

    @Override
    public AnimationState[] oneShotStates() {
        return this.oneShots;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written only when a post is set. On load a missing key gives null, which means no leash.
        if (this.home != null) output.store("Post", BlockPos.CODEC, this.home);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.home = input.read("Post", BlockPos.CODEC).orElse(null);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.TWISTED_WARDEN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.TWISTED_WARDEN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.TWISTED_WARDEN_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 2.5F;
    }
}
