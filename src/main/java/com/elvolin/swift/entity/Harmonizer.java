/*
 * Drives a flying boss whose server tick runs a small state machine. While idle it hovers six
 * blocks over its target and counts down a shared cooldown; then begin picks one attack. Each
 * later tick advances attackTicks until the attack's effect fires on a fixed tick, and end returns
 * it to idle with a fresh random rest. The UUIDs of summoned mobs live in one list that roar
 * fills, livingAllies prunes and beamAllies buffs every ten ticks. The boss bar is ticked from the
 * server step and gains or loses players as they start or stop tracking the entity.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.misc.HarmonizerVortex;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * <b>The Harmonizer</b>, a flying boss that hovers over its foe and leads the
 * hive.
 *
 * <ul>
 *   <li><b>Harmonizing field</b> — its living allies in range get strength,
 *       speed and resistance, shown as a line of dust;</li>
 *   <li><b>Slam</b> — hovering over its foe and crashing down, hurling
 *       everything close into the air;</li>
 *   <li><b>Roar</b> — hurting and flinging away those around it, and
 *       summoning allies;</li>
 *   <li><b>Grab</b> — snatching a foe within 12 blocks and drawing them in;</li>
 *   <li><b>Vortex</b> — opening a HarmonizerVortex between itself and its
 *       target.</li>
 * </ul>
 */
public class Harmonizer extends SwiftlingBase {

    /**
     * Animation ids handed to Animated.playAnimation; each matches an index into oneShots below.
     */
    public static final int ANIM_SLAM = 0;   // overhead crash
    public static final int ANIM_SING = 1;   // vortex invocation
    public static final int ANIM_ROAR = 2;   // summoning roar
    public static final int ANIM_GRAB = 3;   // snatch

    // Attack states.
    private static final int NONE = 0;
    /**
     * Values of attack; NONE means idle and hovering, and the others name the move under way until
     * end resets it.
     */
    private static final int SLAM = 1;
    private static final int ROAR = 2;
    private static final int GRAB = 3;
    private static final int VORTEX = 4;

    /** How many allies a roar tops the hive up to. */
    private static final int MAX_ALLIES = 7;
    /** What it calls, weighted — sentinels and nesters are most common. */
    private static final List<Map.Entry<EntityType<? extends Mob>, Integer>> CALLS =
            List.of(
                    Map.entry(SwiftEntities.SENTINEL, 3),
                    Map.entry(SwiftEntities.NESTER, 3),
                    Map.entry(SwiftEntities.GROOBLER_SENTINEL, 1),
                    Map.entry(SwiftEntities.SEEDLING, 1),
                    Map.entry(SwiftEntities.SCULK_SLASHER, 1));

    public final AnimationState floatState = new AnimationState();
    public final AnimationState slamState = new AnimationState();
    public final AnimationState singState = new AnimationState();
    public final AnimationState roarState = new AnimationState();
    public final AnimationState grabState = new AnimationState();
    /**
     * Listed in the same order as the ANIM_ constants, so ANIM_SLAM is index 0 and ANIM_GRAB index
     * 3.
     */
    private final AnimationState[] oneShots = {slamState, singState, roarState, grabState};

    /** The health bar, shown to anyone who can see it. */
    private final BossBar bossBar = new BossBar(this,
            BossEvent.BossBarColor.PURPLE);
    /** The allies it has summoned. */
    private final List<UUID> allies = new ArrayList<>();

    /**
     * attack and attackTicks are reset together by begin and end. cooldown only counts down while
     * idle with a live target, but the three per-move cooldowns drop every server tick.
     * vortexCooldown starts at 0, so once the first 20 idle ticks pass, the opening move is a
     * vortex.
     */
    private int attack = NONE;
    private int attackTicks;
    private int cooldown = 20;
    private int roarCooldown = 60;
    private int grabCooldown = 80;
    private int vortexCooldown;

    public Harmonizer(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Turns at most 10 degrees per tick and may hover in place; with no gravity, the wanted
        // positions set in customServerAiStep hold it in the air.
        moveControl = new FlyingMoveControl(this, 10, true);
        setNoGravity(true);
        xpReward = 80;
    }

    /** Anything but a natural or world-generation spawn never despawns. */
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        if (spawnReason != EntitySpawnReason.NATURAL
                && spawnReason != EntitySpawnReason.CHUNK_GENERATION)
            setPersistenceRequired();
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    @Override
    protected boolean soulCorruptible() {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 260.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 4.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        // Its attacks are driven by customServerAiStep.
        registerCommonGoals(0.8);
    }

    @Override
    public void tick() {
        super.tick();
        // Animation and motes are client-only; floatState loops from the first client tick, and
        // about one tick in three adds a mote drifting up at 0.02 per tick.
        if (level().isClientSide()) {
            floatState.startIfStopped(tickCount);
            // Motes drifting up around it.
            if (random.nextInt(3) == 0)
                level().addParticle(SwiftParticles.MOTE,
                        getRandomX(1.5), getRandomY(), getRandomZ(1.5),
                        0.0, 0.02, 0.0);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        bossBar.tick(this);

        // Attack cooldowns, and every half second a refresh of the allies' buffs.
        roarCooldown = Math.max(0, roarCooldown - 1);
        grabCooldown = Math.max(0, grabCooldown - 1);
        vortexCooldown = Math.max(0, vortexCooldown - 1);
        // Runs before the target check, so allies keep their buffs even while the boss has no
        // target.
        if (tickCount % 10 == 0) beamAllies(level);

        LivingEntity target = getTarget();
        // Losing the target drops any attack midway without calling end, so no rest is added;
        // begin clears attackTicks the next time a move starts.
        if (target == null || !target.isAlive()) {
            attack = NONE;
            return;
        }
        getLookControl().setLookAt(target, 20f, 20f);

        if (attack == NONE) {
            // Settle into a hover overhead, ready to slam.
            Vec3 hover = target.position().add(0, 6, 0);
            // Recomputed every idle tick, so the hover point follows the target as it moves.
            getMoveControl().setWantedPosition(hover.x, hover.y, hover.z, 1.0);

            if (--cooldown > 0) return;

            // Horizontal distance squared, so height above the target does not count: 144 is 12
            // blocks for grab and 36 is 6 blocks for slam.
            double dist = target.position().subtract(position()).horizontalDistanceSqr();
            // Checked in priority order: vortex whenever ready, then roar if fewer than four
            // summoned allies live, then grab, then slam. Example: vortex cooling, roar ready but
            // five allies alive, and the target 8 blocks away (dist 64) with grab ready gives
            // GRAB. With grab cooling too, 64 is not under 36, so it waits 10 ticks and checks
            // again.
            if (vortexCooldown == 0) {
                begin(VORTEX);
            } else if (roarCooldown == 0 && livingAllies(level).size() < 4) {
                begin(ROAR);
            } else if (grabCooldown == 0 && dist < 144) {
                begin(GRAB);
            } else if (dist < 36) {
                begin(SLAM);
            } else {
                cooldown = 10;
            }
            return;
        }

        // Incremented before the switch, so the event ticks below count from 1 after begin.
        attackTicks++;
        switch (attack) {
            case SLAM -> {
                // Ticks 1 to 15 close in to two blocks over the target at speed 1.6, puffing motes
                // every third tick. Ticks 16 and 17 keep the last wanted position as a pause
                // before impact on tick 18.
                if (attackTicks < 16) {
                    // Hover directly above the target and wind the slam.
                    Vec3 over = target.position().add(0, 2, 0);
                    getMoveControl().setWantedPosition(over.x, over.y, over.z, 1.6);
                    if (attackTicks % 3 == 0)
                        level.sendParticles(SwiftParticles.MOTE,
                                getX(), getY() + 2, getZ(), 6, 1.5, 1.0, 1.5, 0.02);
                } else if (attackTicks == 18) {
                    level.playSound(null, blockPosition(), SwiftSounds.HARMONIZER_SLAM, SoundSource.HOSTILE, 2.0f, 0.8f);
                    level.sendParticles(SwiftParticles.MOTE,
                            getX(), getY(), getZ(), 60, 3.0, 0.3, 3.0, 0.1);
                    // Crash down: fling everything close by up.
                    for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                            new AABB(blockPosition()).inflate(5, 4, 5),
                            e -> !(e instanceof SwiftlingBase))) {
                        e.hurtServer(level, damageSources().mobAttack(this), 10f);
                        e.setDeltaMovement(e.getDeltaMovement().add(0, 0.7, 0));
                        Compat.syncVelocity(e);
                    }
                }
                // Slam ends on tick 30 with a longer rest, 30 to 49 idle ticks, than the other
                // moves' 20 to 39.
                if (attackTicks >= 30) end(30);
            }
            case ROAR -> {
                // The effect fires on tick 15; the roar cooldown of 400 to 499 ticks is set only
                // when the move finishes.
                if (attackTicks == 15) roar(level, target);
                if (attackTicks >= 32) {
                    roarCooldown = 400 + random.nextInt(100);
                    end(20);
                }
            }
            case GRAB -> {
                // Grab lands on tick 12; its 140 to 199 tick cooldown is set at tick 24.
                if (attackTicks == 12) grab(level, target);
                if (attackTicks >= 24) {
                    grabCooldown = 140 + random.nextInt(60);
                    end(20);
                }
            }
            case VORTEX -> {
                if (attackTicks == 10) {
                    // Opens on the ground halfway between it and its target.
                    Vec3 mid = position().add(target.position()).scale(0.5);
                    BlockPos ground = groundBelow(level,
                            BlockPos.containing(
                                    mid.x, target.getY() + 2, mid.z));
                    // Placed 1.5 blocks above the centre of the found block; if groundBelow finds
                    // no floor within 16 blocks, it uses the start position.
                    HarmonizerVortex.open(level,
                            Vec3.atBottomCenterOf(ground).add(0, 1.5, 0));
                }
                if (attackTicks >= 20) {
                    vortexCooldown = 400 + random.nextInt(100);
                    end(20);
                }
            }
            // Reached only if attack holds something other than the four moves; it just returns to
            // idle.
            default -> end(20);
        }
    }

    /** The summoned allies still alive. Also prunes the gone. */
    private List<Mob> livingAllies(ServerLevel level) {
        List<Mob> out = new ArrayList<>();
        // Drops every id that level.getEntity no longer resolves to a living Mob, so dead or
        // unfound allies stop counting toward the roar threshold and MAX_ALLIES.
        allies.removeIf(id -> !(level.getEntity(id) instanceof Mob ally) || !ally.isAlive());
        for (UUID id : allies)
            if (level.getEntity(id) instanceof Mob m) out.add(m);
        return out;
    }

    /// **The roar.** Everything around the ground below it within 7 blocks
    /// takes damage and is flung outward; then it summons allies in a ring
    /// around itself until the hive is back to MAX_ALLIES.
    private void roar(ServerLevel level, LivingEntity target) {
        // Centred on the floor under the boss rather than on the hovering boss, so the blast
        // reaches creatures standing beneath it.
        BlockPos ground = groundBelow(level, blockPosition());
        Vec3 centre = Vec3.atBottomCenterOf(ground);
        // A low ring drawn in the floor.
        for (int i = 0; i < 32; i++) {
            // Angle steps of pi/16 place the 32 dust puffs evenly around a full circle of radius
            // 3, 0.2 above the floor.
            double a = i * Math.PI / 16;
            level.sendParticles(new DustParticleOptions(
                            0xA888F0, 1.6f), centre.x + Math.cos(a) * 3, centre.y + 0.2, centre.z + Math.sin(a) * 3,
                    1, Math.cos(a), 0, Math.sin(a), 0.4);
        }
        // The box reaches 7 blocks horizontally and 3 vertically; the check below trims its square
        // corners to a flat 7-block circle.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(ground).inflate(7, 3, 7),
                other -> !(other instanceof SwiftlingBase)
                        && other.isAlive())) {
            // Horizontal offset from the centre. Example: an entity 3 east and 4 south has
            // lengthSqr 25, within 49, and is pushed 0.54 east, 0.72 south and 0.4 up.
            Vec3 to = e.position().subtract(centre).multiply(1, 0, 1);
            if (to.lengthSqr() > 49) continue;
            e.hurtServer(level, damageSources().mobAttack(this), 6f);
            // An entity standing right on the centre has no direction to normalize, so it only
            // gets the upward 0.4.
            Vec3 out = to.lengthSqr() < 1.0E-4 ? Vec3.ZERO : to.normalize();
            e.setDeltaMovement(e.getDeltaMovement().add(out.x * 0.9, 0.4, out.z * 0.9));
            Compat.syncVelocity(e);
        }
        // Rally: top the hive up to MAX_ALLIES, placed in a ring 4 to 7 blocks out.
        int alive = livingAllies(level).size();
        // Fills slots from the current living count up to 6; with 3 alive, slots 3 to 6 summon
        // four mobs. Each slot sits at its seventh of the circle plus up to 0.5 radians of jitter,
        // 4 to 7 blocks out.
        for (int i = alive; i < MAX_ALLIES; i++) {
            double a = i * Math.PI * 2 / MAX_ALLIES + random.nextDouble() * 0.5;
            double r = 4.0 + random.nextDouble() * 3.0;
            // The search starts at the boss's own height and goes down 16 blocks; if no floor is
            // found, the mob is placed at that height.
            BlockPos at = groundBelow(level,
                    BlockPos.containing(
                            getX() + Math.cos(a) * r, getY(), getZ() + Math.sin(a) * r));
            // Skips the slot if the type cannot be created.
            Mob mob = pickCall().create(level, EntitySpawnReason.MOB_SUMMONED);
            if (mob == null) continue;
            // Centred on the block with a random yaw; finalizeSpawn and setTarget come before
            // addFreshEntity, so the mob enters the world already aimed at the roar's target.
            mob.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                    random.nextFloat() * 360f, 0f);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at),
                    EntitySpawnReason.MOB_SUMMONED, null);
            mob.setTarget(target);
            level.addFreshEntity(mob);
            level.sendParticles(SwiftParticles.SOUL_SPARK,
                    mob.getX(), mob.getY() + 0.5, mob.getZ(), 12, 0.4, 0.5, 0.4, 0.05);
            // Recorded so livingAllies counts it and beamAllies buffs it.
            allies.add(mob.getUUID());
        }
    }

    private EntityType<? extends Mob> pickCall() {
        // Weights sum to 9 here, so r falls in 0 to 8, and each entry's weight is subtracted until
        // r goes negative. Example: r = 5 leaves 2 after SENTINEL and -1 after NESTER, so NESTER
        // is chosen. r of 0 to 2 gives SENTINEL, 3 to 5 NESTER, and 6, 7 and 8 the three weight-1
        // types in order.
        int total = CALLS.stream().mapToInt(Map.Entry::getValue).sum();
        int r = random.nextInt(total);
        for (var e : CALLS) {
            r -= e.getValue();
            if (r < 0) return e.getKey();
        }
        return SwiftEntities.SENTINEL;
    }

    /// **The harmonizing field.** Each living ally within 32 blocks gets
    /// strength, speed and resistance, and a dotted line of dust is drawn
    /// from the Harmonizer to it.
    private void beamAllies(ServerLevel level) {
        // The beam runs from 60 percent of the boss's height to the same fraction of each ally's.
        Vec3 from = position().add(0, getBbHeight() * 0.6, 0);
        for (Mob ally : livingAllies(level)) {
            // 1024 is 32 squared.
            if (ally.distanceToSqr(this) > 1024) continue; // out of earshot
            ally.addEffect(new MobEffectInstance(
                    MobEffects.STRENGTH, 30, 0, false, false), this);
            ally.addEffect(new MobEffectInstance(
                    MobEffects.SPEED, 30, 0, false, false), this);
            ally.addEffect(new MobEffectInstance(
                    MobEffects.RESISTANCE, 30, 0, false, false), this);
            Vec3 to = ally.position().add(0, ally.getBbHeight() * 0.6, 0);
            // About 1.5 dust points per block: a 10-block gap gives 15 steps and 16 points,
            // alternating two colours by index.
            int steps = (int) Math.ceil(from.distanceTo(to) * 1.5);
            for (int i = 0; i <= steps; i++) {
                Vec3 p = from.lerp(to, i / (double) steps);
                level.sendParticles(
                        new DustParticleOptions(
                                i % 2 == 0 ? 0xF4DCB2 : 0xA596E6, 1.0f),
                        p.x, p.y, p.z, 1, 0, 0, 0, 0);
            }
        }
    }

    /// **Grab.** A long reaching arm that snatches the target up close.
    private void grab(ServerLevel level, LivingEntity target) {
        // Horizontal vector from target to boss; the 12-block limit is checked again here because
        // the target may have moved since begin.
        Vec3 to = position().subtract(target.position()).multiply(1, 0, 1);
        if (to.lengthSqr() > 144) return;
        level.playSound(null, target.blockPosition(), SwiftSounds.HARMONIZER_GRAB, SoundSource.HOSTILE, 1.2f, 1.0f);
        target.hurtServer(level, damageSources().mobAttack(this), 4f);
        // Pull speed grows by 0.2 per block of distance, capped at 2.2: 8 blocks gives 1.6, and
        // anything past 11 gives 2.2. Velocity is replaced, not added, so the target's own motion
        // is discarded.
        Vec3 pull = to.normalize().scale(Math.min(2.2, to.length() * 0.2));
        target.setDeltaMovement(pull.x, 0.4, pull.z);
        Compat.syncVelocity(target);
        // Slowness amplifier 3, level IV, for 30 ticks holds the target near once pulled.
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 3), this);
        // The arm, drawn.
        Vec3 from = position().add(0, getBbHeight() * 0.4, 0);
        Vec3 end = target.position().add(0, target.getBbHeight() * 0.5, 0);
        // 17 dust points along the arm, from 40 percent of the boss's height to the middle of the
        // target.
        for (int i = 0; i <= 16; i++) {
            Vec3 p = from.lerp(end, i / 16.0);
            level.sendParticles(
                    new DustParticleOptions(0x4A3A86, 1.4f),
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }

    /** The first open spot above a sturdy block, searching up to 16 blocks down; {@code from} if none. */
    private BlockPos groundBelow(ServerLevel level,
            BlockPos from) {
        BlockPos.MutableBlockPos p = from.mutable();
        for (int i = 0; i < 16; i++) {
            // A spot qualifies when its own block has no collision shape and the block beneath has
            // a sturdy top face; it checks from itself and then up to 15 blocks below.
            if (level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                    && level.getBlockState(p.below()).isFaceSturdy(level, p.below(),
                    Direction.UP))
                return p.immutable();
            p.move(Direction.DOWN);
        }
        return from;
    }

    private void begin(int which) {
        attack = which;
        attackTicks = 0;
        // begin is only called from customServerAiStep, which receives a ServerLevel, so the cast
        // holds.
        ServerLevel level = (ServerLevel) level();
        switch (which) {
            case SLAM -> Animated.playAnimation(this, ANIM_SLAM);
            case ROAR -> {
                Animated.playAnimation(this, ANIM_ROAR);
                level.playSound(null, blockPosition(), SwiftSounds.HARMONIZER_ROAR, SoundSource.HOSTILE, 3.0f, 1.0f);
            }
            case GRAB -> Animated.playAnimation(this, ANIM_GRAB);
            // Covers VORTEX: the sing animation plus HARMONIZER_AMBIENT, which this boss plays
            // only here because getAmbientSound returns null.
            default -> {
                Animated.playAnimation(this, ANIM_SING);
                level.playSound(null, blockPosition(), SwiftSounds.HARMONIZER_AMBIENT, SoundSource.HOSTILE, 2.0f, 1.0f);
            }
        }
    }

    /**
     * @param rest base ticks before it may open another move; up to 19 more
     *             are added at random.
     */
    private void end(int rest) {
        attack = NONE;
        attackTicks = 0;
        // Example: end(20) gives 20 to 39 idle ticks before the next attack choice.
        cooldown = rest + random.nextInt(20);
    }

    @Override
    // It flies; falls never hurt it.
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players receive the health bar only while the entity is tracked for them.
        bossBar.add(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.remove(player);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Server side only, after the parent's death handling: awardNearby is called for the
        // "harmonized" advancement, and enrageAround runs around the boss.
        if (level() instanceof ServerLevel level) {
            SwiftAdvancements.awardNearby(level, position(), 64, "harmonized");
            SwiftlingBase.enrageAround(level, this);
        }
    }

    // Despawns only beyond 96 blocks.
    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // 9216 is 96 squared; within that range it never despawns by distance.
        return distSqr > 96 * 96;
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Null means no idle sound.
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.HARMONIZER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SwiftSounds.HARMONIZER_DEATH;
    }
}
