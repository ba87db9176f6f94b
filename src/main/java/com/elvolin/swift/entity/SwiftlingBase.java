/*
 * Provides the shared base for swiftling monsters: common goals, a synced and saved enraged state,
 * a natural-spawn hook and routing of animation events. When a swiftling dies, subclasses call
 * enrageAround, as Sprout does; it filters survivors near the death and calls enrage on each.
 * enrage sets the ENRAGED flag and adds permanent modifiers keyed by fixed ids, so it takes effect
 * at most once per entity. The server tick hands every living swiftling to SwiftTides.tickWarped
 * and shows particles for enraged ones, while the client tick only runs the idle animation.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.registry.SwiftTags;
import com.elvolin.swift.world.SwiftTides;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Common ground for the swiftlings.
 * <p>
 * Shared behaviour:
 * <ul>
 *   <li>When a swiftling dies, other swiftlings within 12 blocks become
 *       <strong>enraged</strong>: persistent health / damage / speed boosts,
 *       and sometimes lasting Regeneration.</li>
 *   <li>Enraged state is saved and shown with witch particles.</li>
 * </ul>
 */
public abstract class SwiftlingBase extends Monster implements Animated {

    /** How near a death enrages survivors, in blocks. */
    public static final double ENRAGE_RADIUS = 12.0;

    /**
     * Set by enrage, written to the save when true and restored from it on load.
     */
    private static final EntityDataAccessor<Boolean> ENRAGED = SynchedEntityData.defineId(SwiftlingBase.class,
            EntityDataSerializers.BOOLEAN);

    /**
     * Fixed ids let boost check hasModifier, so each bonus is added at most once per attribute.
     */
    private static final Identifier RAGE_HEALTH = SwiftIds.id("enraged_health");
    private static final Identifier RAGE_DAMAGE = SwiftIds.id("enraged_damage");
    private static final Identifier RAGE_SPEED = SwiftIds.id("enraged_speed");
    private static final Identifier RAGE_FLYING_SPEED = SwiftIds.id("enraged_flying_speed");

    public final AnimationState idleState = new AnimationState();

    protected SwiftlingBase(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Shared goals: swim, stroll, look around, retaliate (alerting others)
     * and hunt players and awake echo golems.
     */
    protected void registerCommonGoals(double strollSpeed) {
        // Subclasses add their own goals around these priorities; Sprout uses 1, 3 and 6.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, strollSpeed));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Fights back against whoever hurt it, ignoring damage from other swiftlings, and
        // setAlertOthers calls in nearby mobs of its own class against the same attacker.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, SwiftlingBase.class).setAlertOthers());
        // The true flag requires line of sight to the player.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Targets echo golems only while they are not dormant.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, EchoGolem.class, true,
                (t, level) -> t instanceof EchoGolem g && !g.isDormant()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ENRAGED, false);
    }

    public boolean isEnraged() {
        return this.entityData.get(ENRAGED);
    }

    /**
     * Enrages this swiftling once: boosts health, damage and speed, heals the
     * gained health and sometimes grants lasting Regeneration.
     */
    public void enrage() {
        // The guard keeps this one-time and skips dead entities.
        if (this.isEnraged() || !this.isAlive()) {
            return;
        }
        this.entityData.set(ENRAGED, true);
        // Recording max health first lets the heal below add exactly the gained amount: a Sprout
        // with base 14 rises to 21 and heals 7.
        float before = this.getMaxHealth();
        // ADD_MULTIPLIED_BASE with 0.5 adds 50% of the base value; the 0.25 speed bonuses raise a
        // base of 0.25 to 0.3125.
        this.boost(Attributes.MAX_HEALTH, RAGE_HEALTH, 0.5);
        this.boost(Attributes.ATTACK_DAMAGE, RAGE_DAMAGE, 0.5);
        this.boost(Attributes.MOVEMENT_SPEED, RAGE_SPEED, 0.25);
        this.boost(Attributes.FLYING_SPEED, RAGE_FLYING_SPEED, 0.25);
        this.heal(this.getMaxHealth() - before);
        // A 1 in 4 chance; a duration of -1 makes the Regeneration infinite.
        if (this.random.nextInt(4) == 0) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 0));
        }
        if (this.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.WITCH, this.getX(), this.getY(0.6), this.getZ(),
                    16, this.getBbWidth() * 0.5, this.getBbHeight() * 0.4, this.getBbWidth() * 0.5, 0.1);
        }
    }

    /**
     * Skips attributes this entity lacks and any that already carry the modifier id.
     */
    private void boost(Holder<Attribute> attribute, Identifier id, double fraction) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null && !instance.hasModifier(id)) {
            instance.addPermanentModifier(new AttributeModifier(id, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    /**
     * Enrages every living, not yet enraged swiftling within
     * {@link #ENRAGE_RADIUS} of a death, except harmonizers.
     */
    public static void enrageAround(ServerLevel level, LivingEntity dead) {
        boolean any = false;
        // The inflated box is only a coarse query; the squared-distance check then trims it to a
        // sphere of radius 12. A swiftling 10 blocks away horizontally and 8 vertically gives 100
        // + 64 = 164 > 144, so it is excluded even though it lies inside the box.
        for (SwiftlingBase s : level.getEntitiesOfClass(SwiftlingBase.class,
                dead.getBoundingBox().inflate(ENRAGE_RADIUS),
                candidate -> candidate != dead && candidate.isAlive() && !candidate.isEnraged()
                        && candidate.is(SwiftTags.SWIFTLINGS) && !(candidate instanceof Harmonizer)
                        && candidate.distanceToSqr(dead) <= ENRAGE_RADIUS * ENRAGE_RADIUS)) {
            s.enrage();
            any = true;
        }
        // Plays one sound at the death position, and only when at least one swiftling was enraged.
        if (any) {
            level.playSound(null, dead.blockPosition(), SwiftSounds.SIFTER_ENRAGE, SoundSource.HOSTILE, 1.2F, 1.0F);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.isEnraged()) {
            // Writes the key only when enraged; on load, a missing key reads as false.
            output.putBoolean("SwiftEnraged", true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Only the flag is restored here; enrage is not rerun, so the boosts and the heal are not
        // applied again on load.
        this.entityData.set(ENRAGED, input.getBooleanOr("SwiftEnraged", false));
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData out = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // Only natural spawns go to the tide, and subclasses can opt out by overriding
        // soulCorruptible.
        if (spawnReason == EntitySpawnReason.NATURAL && this.soulCorruptible()) {
            SwiftTides.onNaturalSpawn(this, level.getLevel());
        }
        return out;
    }

    /**
     * Whether a natural spawn of this swiftling is handed to the Swift Tide.
     */
    protected boolean soulCorruptible() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            // Idle plays on the client while the walk animation speed is below 0.05.
            this.idleState.animateWhen(this.walkAnimation.speed() < 0.05F, this.tickCount);
        } else if (this.level() instanceof ServerLevel level && this.isAlive()) {
            // Called every server tick for each living swiftling.
            SwiftTides.tickWarped(this, level);
            // One particle every 10 ticks, twice per second.
            if (this.isEnraged() && this.tickCount % 10 == 0) {
                level.sendParticles(ParticleTypes.WITCH, this.getX(), this.getY(0.6), this.getZ(),
                        1, this.getBbWidth() * 0.45, this.getBbHeight() * 0.35, this.getBbWidth() * 0.45, 0.02);
            }
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Animated.handleEvent gets the first claim on the event byte, and the vanilla handling
        // runs only when it returns false.
        if (!Animated.handleEvent(this, id)) {
            super.handleEntityEvent(id);
        }
    }
}
