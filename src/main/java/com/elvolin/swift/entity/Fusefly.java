/*
 * Runs a hostile mob whose synced stage, from 1 to 3, follows its remaining health. Each server
 * tick derives the stage from health and calls setStage when it changes, which writes the synced
 * value and replaces an attack-damage modifier. Any change to the synced stage calls
 * refreshDimensions, so the hitbox width follows SIZES. During death, the mob explodes at
 * deathTime FUSE with a power chosen by its stage, and blocks are not broken. The stage is saved
 * and is clamped when loaded.
 */
package com.elvolin.swift.entity;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The Fusefly — grows through three stages as it loses health, getting wider and hitting
 * harder with each one. When it dies it goes off, scaling its explosion with the stage it
 * reached.
 */
public class Fusefly extends SwiftlingBase {
    /**
     * Index into oneShots, which holds only bumpState.
     */
    public static final int ANIM_BUMP = 0;
    public static final int MAX_STAGE = 3;
    /**
     * The death-animation tick on which the explosion fires.
     */
    public static final int FUSE = 15;

    private static final EntityDataAccessor<Integer> STAGE = SynchedEntityData.defineId(Fusefly.class, EntityDataSerializers.INT);
    /**
     * A fixed id lets setStage replace the modifier instead of stacking a new one each time.
     */
    private static final Identifier STAGE_DAMAGE = SwiftIds.id("fusefly_stage_damage");

    // Hitbox per stage, small -> large.
    private static final EntityDimensions[] SIZES = {
            EntityDimensions.scalable(0.45F, 0.95F),    // stage 1
            EntityDimensions.scalable(0.65F, 0.95F),    // stage 2
            EntityDimensions.scalable(0.95F, 0.95F)     // stage 3
    };
    /**
     * Indexed by stage minus 1, so stage 3 gives power 3.0.
     */
    private static final float[] BLAST = {1.5F, 2.2F, 3.0F};        // explosion power per stage

    public final AnimationState bumpState = new AnimationState();
    private final AnimationState[] oneShots = {bumpState};

    public Fusefly(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 15.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
        registerCommonGoals(1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STAGE, 1);
    }

    public int stage() {
        return entityData.get(STAGE);
    }

    public static int stageFor(float health, float maxHealth) {
        // With a maximum health of 15, health above 10 gives stage 1, above 5 gives stage 2, and
        // anything else gives stage 3. Exactly 10 is therefore stage 2 and exactly 5 is stage 3.
        // Healing returns a lower stage.
        return health > maxHealth * 2f / 3f ? 1 : health > maxHealth / 3f ? 2 : 3;
    }

    public void setStage(int stage) {
        // Clamping keeps the stage in 1..3, so it is always a valid index into SIZES and BLAST.
        int clamped = Mth.clamp(stage, 1, MAX_STAGE);
        entityData.set(STAGE, clamped);
        // Each stage past the first adds one point of attack damage.
        modifier(Attributes.ATTACK_DAMAGE, STAGE_DAMAGE, (clamped - 1) * 1.0D);
    }

    private void modifier(Holder<Attribute> attribute, Identifier id, double amount) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) return;
        // Removing first means repeated calls leave at most one modifier. At stage 1 the amount is
        // 0, so no modifier remains.
        instance.removeModifier(id);
        if (amount != 0.0D) instance.addPermanentModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        super.onSyncedDataUpdated(data);
        // Runs wherever the synced stage changes, so the hitbox is rebuilt on each side.
        if (STAGE.equals(data)) refreshDimensions();
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return SIZES[stage() - 1];
    }

    @Override
    public void tick() {
        super.tick();
        // Stage tracking runs only on the server and only while alive, so a dying fusefly keeps
        // the stage its blast uses.
        if (!(level() instanceof ServerLevel server) || !isAlive()) return;
        int stage = stageFor(getHealth(), getMaxHealth());
        if (stage != stage()) {
            // Computed before setStage, because stage() returns the new value afterwards.
            // Shrinking after healing happens without sound or particles.
            boolean grew = stage > stage();
            setStage(stage);
            if (grew) {
                server.playSound(null, blockPosition(), SwiftSounds.FUSEFLY_GROW, SoundSource.HOSTILE, 1.0F, 1.0F);
                // The particle spread scales with the hitbox width and height.
                server.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY(0.5D), getZ(),
                        12, getBbWidth() * 0.5D, getBbHeight() * 0.4D, getBbWidth() * 0.5D, 0.0D);
            }
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The bump animation starts before the hit resolves, so it plays even if the attack fails.
        Animated.playAnimation(this, ANIM_BUMP);
        return super.doHurtTarget(level, target);
    }

    @Override
    protected void tickDeath() {
        super.tickDeath();
        // super.tickDeath advances deathTime, and the equality check fires the blast exactly once,
        // at tick 15. ExplosionInteraction.NONE keeps terrain intact.
        if (deathTime == FUSE && level() instanceof ServerLevel server && !isRemoved())
            server.explode(this, getX(), getY(0.5D), getZ(), BLAST[stage() - 1], Level.ExplosionInteraction.NONE);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Stage", stage());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as stage 1. The next server tick derives the stage from health again
        // and calls setStage if it differs.
        entityData.set(STAGE, Mth.clamp(input.getIntOr("Stage", 1), 1, MAX_STAGE));
    }

    @Override
    public AnimationState[] oneShotStates() {
        return oneShots;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SwiftSounds.FUSEFLY_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SwiftSounds.FUSEFLY_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        // The fuse sound plays as death begins, ahead of the blast at deathTime 15.
        return SwiftSounds.FUSEFLY_FUSE;
    }
}
