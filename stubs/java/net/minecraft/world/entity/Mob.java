// Stand-in for Minecraft's net.minecraft.world.entity.Mob (plain host stand-in).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected MoveControl moveControl;
    protected LookControl lookControl;
    private final Sensing sensing;
    protected int xpReward;
    private LivingEntity target;
    private boolean noAi, persistenceRequired;
    private int ambientSoundTime, noActionTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }

    protected void registerGoals() { }
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public Sensing getSensing() { return sensing; }

    @Override
    public void baseTick() {
        super.baseTick();
        // Host: once the ambient interval has passed, a chance each tick (growing with the wait) of the ambient sound.
        if (isAlive() && !level().isClientSide() && ++ambientSoundTime > getAmbientSoundInterval() && random.nextInt(1000) < ambientSoundTime - getAmbientSoundInterval()) {
            ambientSoundTime = 0;
            SoundEvent sound = getAmbientSound();
            if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        }
    }

    @Override
    protected void serverAiStep() {
        // Unlike the game's Mob, which ticks its Sensing at the start of this step, this stub
        // never ticks the Sensing object.
        noActionTime++;
        if (noAi || !(level() instanceof ServerLevel level)) return;
        // Goals are chosen every other tick, on the ticks that the mob's id makes even; in between only
        // those that require every tick are ticked.
        if ((tickCount + getId()) % 2 != 0 && tickCount > 1) { targetSelector.tickRunningGoals(false); goalSelector.tickRunningGoals(false); }
        else { targetSelector.tick(); goalSelector.tick(); }
        navigation.tick();
        customServerAiStep(level);
        moveControl.tick();
        lookControl.tick();
        // Body rotation: a mob standing still turns its body toward where its head looks.
        if (getDeltaMovement().horizontalDistanceSqr() < 1.0E-4) yBodyRot += Math.max(-15.0F, Math.min(15.0F, ((yHeadRot - yBodyRot) % 360.0F + 540.0F) % 360.0F - 180.0F));
    }
    protected void customServerAiStep(ServerLevel level) { }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distanceSqr) { return true; }
    // Host: the game's despawning. An enemy goes in peaceful. Unless its persistence is required, a mob goes once the nearest player
    // is over 128 blocks away and its removeWhenFarAway agrees, or, idle for 600 ticks and over 32 blocks away, at 1 in 800 a tick.
    @Override
    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && this instanceof Enemy) { discard(); return; }
        Player nearest = isPersistenceRequired() ? null : level().getNearestPlayer(this, -1.0);
        if (nearest == null) { noActionTime = 0; return; }
        double d = nearest.distanceToSqr(this);
        if (d > 128 * 128 && removeWhenFarAway(d)) discard();
        else if (d < 32 * 32) noActionTime = 0;
        else if (noActionTime > 600 && random.nextInt(800) == 0 && removeWhenFarAway(d)) discard();
    }

    /**
     * Returns groupData and does nothing else, while the game's Mob also adds a random
     * follow-range bonus and may make the mob left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData groupData) { return groupData; }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Deals only the attack damage, while the game's Mob also applies knockback and
        // enchantment effects and records the mob it hurt.
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        InteractionResult result = mobInteract(player, hand);
        return result.consumesAction() ? result : super.interact(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
}
