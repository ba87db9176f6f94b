// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (plain host stand-in).
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private EntityReference<Entity> thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(item);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public Entity getOwner() { return thrower == null ? null : thrower.getEntity(); }
    public void setThrower(Entity thrower) { this.thrower = new EntityReference<>(thrower); }

    // Host: an item's motion: it falls (0.04 a tick), keeps 98% of its speed a tick in the air, stops at blocks, and slides to rest
    // on the ground (block friction 0.6).
    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0.0, -getGravity(), 0.0));
        move(MoverType.SELF, getDeltaMovement());
        double slip = onGround() ? 0.6 * 0.98 : 0.98;
        setDeltaMovement(getDeltaMovement().multiply(slip, 0.98, slip));
    }
    @Override protected double getDefaultGravity() { return 0.04; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    /**
     * Damage never harms an item here, while Minecraft's ItemEntity loses health from damage and
     * is removed when none is left.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    /**
     * Nothing is saved here, while Minecraft's ItemEntity saves its stack, age and pickup delay.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
