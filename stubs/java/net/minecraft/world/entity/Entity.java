// Stand-in for Minecraft's net.minecraft.world.entity.Entity (plain host stand-in).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder, AttachmentTarget {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Boolean> DATA_INVISIBLE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private final EntityType<?> type;
    private Level level;
    private final EntityFluidInteraction fluidInteraction;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private final Set<String> tags = new HashSet<>();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = new UUID(random.nextLong(), random.nextLong());
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private boolean onGround, removed, noGravity, sprinting, shiftKeyDown;
    public PortalProcessor portalProcess;
    private Component customName;
    public boolean horizontalCollision, verticalCollision, noPhysics, hurtMarked;
    public int tickCount;
    public double fallDistance;
    private double walked;
    private int portalCooldown, remainingFireTicks, ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        Set<TagKey<Fluid>> fluids = new HashSet<>();
        fluids.add(FluidTags.WATER);
        fluids.add(FluidTags.LAVA);
        this.fluidInteraction = new EntityFluidInteraction(fluids);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_INVISIBLE, false);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    /**
     * Only the subclass data is written, so position, motion, rotation, UUID, fire and tags are
     * not saved here, unlike vanilla, which writes them ahead of the subclass data.
     */
    public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }
    public void load(ValueInput input) { readAdditionalSaveData(input); }

    public EntityType<?> getType() { return type; }
    public boolean is(TagKey<EntityType<?>> tag) { return type.is(tag); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public DamageSources damageSources() { return level.damageSources(); }
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) { }
    public RandomSource getRandom() { return random; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setId(int id) { this.id = id; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData getEntityData() { return entityData; }
    public Component getDisplayName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }
    public void setCustomName(Component name) { customName = name; }

    public void tick() { baseTick(); }
    /**
     * Unlike vanilla, fire ticks never count down here and nothing burns, freezes or takes lava
     * damage during the tick.
     */
    public void baseTick() { tickCount++; if (getY() < level.getMinY() - 64) onBelowWorld(); handlePortal(); if (portalCooldown > 0) portalCooldown--; updateFluidInteraction(); applyEffectsFromBlocks(); }
    // Host: every block the entity's box overlaps is told the entity is inside it.
    protected void applyEffectsFromBlocks() {
        if (isRemoved() || level == null) return;
        AABB b = getBoundingBox().inflate(-1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX, b.maxY, b.maxZ)))
            level.getBlockState(p).entityInside(level, p.immutable(), this, InsideBlockEffectApplier.NOOP, true);
    }
    protected void handlePortal() {
        if (portalProcess == null || !(level instanceof ServerLevel serverLevel)) return;
        if (portalProcess.processPortalTeleportation(serverLevel, this, canUsePortal(false))) {
            TeleportTransition transition = portalProcess.getPortalDestination(serverLevel, this);
            portalProcess = null;
            setPortalCooldown(300);
            if (transition != null) teleport(transition);
        } else if (portalProcess.hasExpired()) portalProcess = null;
    }
    protected void onBelowWorld() { discard(); }
    public boolean canUsePortal(boolean allowPassengers) { return isAlive(); }
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (isOnPortalCooldown()) { setPortalCooldown(300); return; }
        if (portalProcess == null || !portalProcess.isSamePortal(portal)) portalProcess = new PortalProcessor(portal, pos);
        else if (!portalProcess.isInsidePortalThisTick()) { portalProcess.updateEntryPosition(pos); portalProcess.setAsInsidePortalThisTick(true); }
    }
    /**
     * The same instance moves by swapping its level field, whereas vanilla copies a non-player
     * entity into the new level and removes the old one; relative position and motion flags are
     * ignored, and only the rotation flags are honoured.
     */
    public Entity teleport(TeleportTransition transition) {
        level = transition.newLevel();
        setPos(transition.position());
        setDeltaMovement(transition.deltaMovement());
        setYRot(transition.yRot() + (transition.relatives().contains(Relative.Y_ROT) ? getYRot() : 0f));
        setXRot(transition.xRot() + (transition.relatives().contains(Relative.X_ROT) ? getXRot() : 0f));
        transition.postTeleportTransition().onTransition(this);
        return this;
    }
    protected boolean updateFluidInteraction() { fluidInteraction.update(this); return isInWater(); }
    public double getFluidHeight(TagKey<Fluid> fluid) { return fluidInteraction.getFluidHeight(fluid); }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return fluidInteraction.isEyeInFluid(fluid); }
    public boolean isInWater() { return fluidInteraction.isInFluid(FluidTags.WATER); }
    public boolean isPushedByFluid() { return true; }
    public double getFluidJumpThreshold() { return getEyeHeight() < 0.4 ? 0.0 : 0.4; }
    public void handleEntityEvent(byte id) { }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public int getBlockY() { return (int) Math.floor(y); }
    public double getEyeY() { return y + getEyeHeight(); }
    public double getRandomX(double scale) { return x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public BlockPos getOnPos() { return BlockPos.containing(x, y - 0.2, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        double sin = Math.sin(yRot * Math.PI / 180.0), cos = Math.cos(yRot * Math.PI / 180.0);
        deltaMovement = deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
    }
    public void move(MoverType type, Vec3 m) {
        if (noPhysics) { setPos(x + m.x, y + m.y, z + m.z); return; }
        AABB b = getBoundingBox();
        double dy = clip(b, 1, m.y); b = b.move(0, dy, 0);
        // Vanilla moves along the larger horizontal axis first; here x always goes before z, so
        // sliding past corners can end differently.
        double dx = clip(b, 0, m.x); b = b.move(dx, 0, 0);
        double dz = clip(b, 2, m.z);
        // Host: a mover on the ground stopped by a wall steps up onto it, up to its step height.
        if ((dx != m.x || dz != m.z) && dy != m.y && m.y < 0 && maxUpStep() > 0) {
            AABB s = getBoundingBox();
            double up = clip(s, 1, maxUpStep()); s = s.move(0, up, 0);
            double sx = clip(s, 0, m.x); s = s.move(sx, 0, 0);
            double sz = clip(s, 2, m.z); s = s.move(0, 0, sz);
            if (sx * sx + sz * sz > dx * dx + dz * dz) { dx = sx; dz = sz; dy = up + clip(s, 1, m.y - up); }
        }
        horizontalCollision = dx != m.x || dz != m.z; verticalCollision = dy != m.y; onGround = verticalCollision && m.y < 0;
        setDeltaMovement(dx != m.x ? 0 : deltaMovement.x, dy != m.y ? 0 : deltaMovement.y, dz != m.z ? 0 : deltaMovement.z);
        if (onGround) { if (fallDistance > 0 && level instanceof ServerLevel) causeFallDamage(fallDistance, 1.0F, damageSources().fall()); fallDistance = 0; } else if (dy < 0) fallDistance -= dy;
        setPos(x + dx, y + dy, z + dz);
        // Host: a step sound for each block walked on the ground.
        if (onGround && (walked += Math.sqrt(dx * dx + dz * dz)) >= 1.0) { walked = 0; BlockPos on = getOnPos(); playStepSound(on, level.getBlockState(on)); }
    }
    protected void playStepSound(BlockPos pos, BlockState state) { }
    // Host: how far a box may go along one axis (0 x, 1 y, 2 z) before a block with a collision shape (taken as a full block).
    private double clip(AABB b, int axis, double d) {
        if (d == 0) return 0;
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        for (int i = (int) Math.floor(lo[0]); i <= (int) Math.floor(hi[0] - 1e-7); i++)
            for (int j = (int) Math.floor(lo[1]); j <= (int) Math.floor(hi[1] - 1e-7); j++)
                for (int k = (int) Math.floor(lo[2]); k <= (int) Math.floor(hi[2] - 1e-7); k++) {
                    BlockPos p = new BlockPos(i, j, k);
                    if (level.getBlockState(p).getCollisionShape(level, p).isEmpty()) continue;
                    double bLo = axis == 0 ? i : axis == 1 ? j : k, from = axis == 0 ? (d > 0 ? b.maxX : b.minX) : axis == 1 ? (d > 0 ? b.maxY : b.minY) : (d > 0 ? b.maxZ : b.minZ);
                    if (d > 0 && bLo >= from - 1e-7) d = Math.min(d, bLo - from);
                    else if (d < 0 && bLo + 1 <= from + 1e-7) d = Math.max(d, bLo + 1 - from);
                }
        return d;
    }
    public float maxUpStep() { return 0.0F; }
    // Host: the box moved by (dx, dy, dz) meets no block with a collision shape and no fluid.
    public boolean isFree(double dx, double dy, double dz) {
        AABB b = getBoundingBox().inflate(-1.0E-7);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX + dx, b.minY + dy, b.minZ + dz), BlockPos.containing(b.maxX + dx, b.maxY + dy, b.maxZ + dz)))
            if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty() || !level.getFluidState(p).isEmpty()) return false;
        return true;
    }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    /**
     * Partial ticks are ignored because no previous rotation is kept; vanilla interpolates from
     * the last tick's rotation.
     */
    public float getYRot(float partialTicks) { return yRot; }
    public float getXRot(float partialTicks) { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) { }
    public Direction getDirection() { return Direction.from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    public void resetFallDistance() { fallDistance = 0.0; }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
    public boolean isInvisible() { return entityData.get(DATA_INVISIBLE); }
    public void setInvisible(boolean invisible) { entityData.set(DATA_INVISIBLE, invisible); }

    protected EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }
    /**
     * The standing pose is always used, where vanilla uses the entity's current pose.
     */
    public void refreshDimensions() { dimensions = getDefaultDimensions(Pose.STANDING); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public AABB getBoundingBox() { float w = getBbWidth() / 2.0F; return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w); }
    public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public double distanceToSqr(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public void checkDespawn() { }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.addFreshEntity(item);
        return item;
    }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    protected void doPush(Entity other) { }
    public boolean isVehicle() { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public void setPortalCooldown(int ticks) { portalCooldown = ticks; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    /**
     * No silent flag is checked; vanilla plays nothing for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch); }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

    public Set<String> entityTags() { return tags; }
    /**
     * There is no size cap here; vanilla refuses a new tag once an entity already has 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }

}
