// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractBoat (plain host stand-in).
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractBoat extends Entity {
    /**
     * dropItem is ignored here, while Minecraft's boat keeps it as the item it drops when it
     * breaks.
     */
    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
