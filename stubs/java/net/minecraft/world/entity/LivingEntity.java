// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (plain host stand-in).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private float health, lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean dead;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot, yHeadRot;
    public int deathTime, invulnerableTime;
    public float xxa, yya, zza;
    protected boolean jumping;
    private int airSupply = 300;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.GRAVITY);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || dead || health <= 0.0F) return false;
        // Host: inside the hurt cooldown only a blow stronger than the last one lands, dealing the difference, with no knockback or hurt sound.
        boolean cooldown = invulnerableTime > 10;
        if (cooldown && amount <= lastHurt) return false;
        float dealt = cooldown ? amount - lastHurt : amount;
        lastHurt = amount;
        if (!cooldown) invulnerableTime = 20;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(health - dealt);
        Entity by = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (by != null && !cooldown) knockback(0.4, by.getX() - getX(), by.getZ() - getZ(), source, dealt);
        SoundEvent voice = health <= 0.0F ? getDeathSound() : cooldown ? null : getHurtSound(source);
        if (voice != null) playSound(voice, getSoundVolume(), getVoicePitch());
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, dealt, dealt, false);
        if (health <= 0.0F) die(source);
        return true;
    }
    /**
     * This only marks the entity dead, while Minecraft's death also drops loot and runs the rest
     * of its death handling.
     */
    public void die(DamageSource source) { dead = true; }
    @Override protected void onBelowWorld() { if (level() instanceof ServerLevel level) hurtServer(level, damageSources().fellOutOfWorld(), 4.0F); }
    @Override public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at 3 here, where Minecraft takes it and the damage multiplier
        // from attributes, so falling 5.5 blocks with multiplier 1 gives ceil(2.5) = 3 damage.
        int d = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        return d > 0 && level() instanceof ServerLevel level && hurtServer(level, source, d);
    }
    protected void tickDeath() { if (++deathTime >= 20 && !isRemoved()) discard(); }
    protected boolean shouldDropLoot(ServerLevel level) { return true; }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    // Host: a jukebox near the entity starts (true) or stops (false) a record; plain living entities do not care.
    public void setRecordPlayingNearby(BlockPos jukebox, boolean playing) {}
    public void knockback(double strength, double x, double z, DamageSource source, float damage) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        // A near-zero direction cancels the knockback here, where Minecraft picks a small random
        // direction instead.
        if (strength <= 0.0 || x * x + z * z < 1.0E-5) return;
        Vec3 v = getDeltaMovement(), push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }
    @Override public boolean isPickable() { return !isRemoved(); }
    public boolean isBaby() { return false; }
    public boolean canBreatheUnderwater() { return false; }
    public int getAirSupply() { return airSupply; }
    public int getMaxAirSupply() { return 300; }
    public boolean isImmobile() { return isDeadOrDying(); }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    // Host: a block raycast between the two eye positions (a block with a collision shape, taken as a full block, blocks it).
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        int steps = (int) Math.ceil(from.distanceTo(to) / 0.1);
        for (int i = 1; i < steps; i++) {
            BlockPos p = BlockPos.containing(from.lerp(to, i / (double) steps));
            if (!level().getBlockState(p).getCollisionShape(level(), p).isEmpty()) return false;
        }
        return true;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeSupplier supplier = DefaultAttributes.getSupplier(getType());
            return supplier == null ? null : supplier.createInstance(a);
        });
    }
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        // An attribute the type's supplier lacks gives the attribute's default value here, where
        // Minecraft's attribute map throws.
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * A new effect always replaces any of the same kind and is always accepted, with none of
     * Minecraft's merging of duration and amplifier.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) { activeEffects.put(effect.getEffect(), effect); updateInvisibility(); return true; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { boolean removed = activeEffects.remove(effect) != null; updateInvisibility(); return removed; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    protected void tickEffects() {
        if (level() instanceof ServerLevel level && activeEffects.values().removeIf(e -> !e.tickServer(level, this))) updateInvisibility();
    }
    // Host: the invisible flag follows the invisibility effect.
    private void updateInvisibility() { setInvisible(hasEffect(MobEffects.INVISIBILITY)); }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    public void setYBodyRot(float rot) { yBodyRot = rot; }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * The pitch is always 1 in this stub, where Minecraft randomizes it and raises it for babies.
     */
    public float getVoicePitch() { return 1.0F; }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && level() instanceof ServerLevel level) {
            if (isEyeInFluid(FluidTags.WATER) && !canBreatheUnderwater()) {
                if (--airSupply <= -20) { airSupply = 0; hurtServer(level, damageSources().drown(), 2.0F); }
            } else if (airSupply < getMaxAirSupply()) airSupply = Math.min(airSupply + 4, getMaxAirSupply());
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null; // host: the attacker is forgotten after 100 ticks
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    public void aiStep() {
        if (isImmobile()) { jumping = false; xxa = 0.0F; zza = 0.0F; }
        if (jumping && isAffectedByFluids()) {
            double fluidHeight = getFluidHeight(FluidTags.WATER);
            boolean inWater = isInWater() && fluidHeight > 0.0;
            // Jumping has no ten-tick delay here, unlike Minecraft, and lava is not treated as a
            // liquid to jump in.
            if (inWater && (!onGround() || fluidHeight > getFluidJumpThreshold())) jumpInLiquid();
            else if (onGround()) jumpFromGround();
        }
        if (!level().isClientSide()) serverAiStep();
        tickEffects();
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() { }

    public void travel(Vec3 input) {
        FluidState fluid = level().getFluidState(blockPosition());
        if (shouldTravelInFluid(fluid)) travelInFluid(input);
        else travelInAir(input);
    }
    protected boolean shouldTravelInFluid(FluidState fluidState) { return isInWater() && isAffectedByFluids() && !canStandOnFluid(fluidState); }
    protected void travelInFluid(Vec3 input) {
        moveRelative(0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.8).add(0.0, -getEffectiveGravity() / 4.0, 0.0));
    }
    protected void travelInAir(Vec3 input) {
        // On ground (block friction 0.6, f = 0.6 x 0.91) the push is the mover's own speed (a mob's zza) x 0.216 / f^3 and the slip f; 0.91 in the air.
        boolean ground = onGround();
        double f = 0.6 * 0.91;
        moveRelative(ground ? (float) (input.horizontalDistance() * 0.216 / (f * f * f)) : 0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        double slip = ground ? f : 0.91;
        setDeltaMovement(getDeltaMovement().add(0.0, -getEffectiveGravity(), 0.0).multiply(slip, 0.98, slip));
    }
    public boolean isAffectedByFluids() { return true; }
    public boolean canStandOnFluid(FluidState fluidState) { return false; }
    protected double getEffectiveGravity() { return getGravity(); }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    protected void jumpInLiquid() { setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0)); }
    /**
     * The jump speed is fixed at 0.42 here, where Minecraft scales it by the block's jump factor
     * and jump boost and adds a forward push when sprinting.
     */
    public void jumpFromGround() { Vec3 v = getDeltaMovement(); setDeltaMovement(v.x, 0.42, v.z); }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
}
