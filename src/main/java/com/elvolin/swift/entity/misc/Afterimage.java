/*
 * Cosmetic entity whose body yaw travels to clients as synced data, readable through bodyYaw().
 * The server alone decides when it ends.
 */
package com.elvolin.swift.entity.misc;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A short-lived visual copy with a synced body yaw; it can't be hurt, isn't kept across saves
 * and the server removes it after LIFETIME ticks.
 */
public class Afterimage extends Entity {
    public static final int LIFETIME = 20;

    private static final EntityDataAccessor<Float> BODY_YAW =
            SynchedEntityData.defineId(Afterimage.class, EntityDataSerializers.FLOAT);

    public Afterimage(EntityType<?> type, Level level) {
        super(type, level);
        // Lets it pass through blocks.
        noPhysics = true;
    }

    /**
     * Sets both the synced body yaw and the entity's own yaw, so the two start out equal.
     */
    public void setBodyYaw(float yaw) {
        entityData.set(BODY_YAW, yaw);
        setYRot(yaw);
    }

    public float bodyYaw() {
        return entityData.get(BODY_YAW);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BODY_YAW, 0F);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients never discard it themselves and rely on removal from the server, which happens
        // once tickCount passes LIFETIME, at count 21.
        if (!level().isClientSide() && tickCount > LIFETIME) {
            discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Discarding on load means a saved copy never comes back.
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
