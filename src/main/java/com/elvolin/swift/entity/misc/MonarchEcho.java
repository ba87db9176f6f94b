/*
 * Replays an owner's attack from a fixed spot after a short wind-up. setup records the owner's
 * UUID and copies the attack id and body yaw into synced data, so the client can pick the right
 * animation. Without setup, the owner id stays null and the server discards the echo on its first
 * tick. Each tick, the client starts the matching animation once the delay has passed. The server
 * looks up the owner, drops the echo if the owner is missing or dead, and otherwise drives
 * MonarchAttacks.tick with the elapsed attack time.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.entity.MonarchAttacks;
import com.elvolin.swift.registry.SwiftSounds;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * An afterimage that repeats one of its owner's {@link MonarchAttacks attacks}. It is fixed where it was set up
 * (owner id, attack type and owner yaw are captured, the latter two synced for the client) and starts the attack
 * {@link #DELAY} ticks later; it vanishes once the owner is gone or the attack has played out.
 */
public class MonarchEcho extends Entity {
    /**
     * Ticks of wind-up before the attack: tick() subtracts this from tickCount, so tickCount 20 is
     * elapsed 0 and tickCount 25 is elapsed 5.
     */
    public static final int DELAY = 20;

    private static final EntityDataAccessor<Integer> ATTACK = SynchedEntityData.defineId(MonarchEcho.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> BODY_YAW = SynchedEntityData.defineId(MonarchEcho.class, EntityDataSerializers.FLOAT);

    /** Client-only swing pose. */
    public final AnimationState swingState = new AnimationState();
    /** Client-only spin pose. */
    public final AnimationState twirlState = new AnimationState();

    /**
     * Read only by the server tick; it is neither synced nor saved.
     */
    private @Nullable UUID ownerId;

    public MonarchEcho(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setup(LivingEntity owner, int attack) {
        this.ownerId = owner.getUUID();
        this.entityData.set(ATTACK, attack);
        // The yaw is kept both as synced data and as the entity rotation; bodyYaw() reads the
        // synced copy, and that copy is what the attack tick receives.
        this.entityData.set(BODY_YAW, owner.yBodyRot);
        this.setYRot(owner.yBodyRot);
        this.setPos(owner.getX(), owner.getY(), owner.getZ());
    }

    public int attack() {
        return this.entityData.get(ATTACK);
    }

    public float bodyYaw() {
        return this.entityData.get(BODY_YAW);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults hold until setup overwrites them, so an echo that was never set up reads
        // as SWING facing yaw 0.
        builder.define(ATTACK, MonarchAttacks.SWING);
        builder.define(BODY_YAW, 0f);
    }

    @Override
    public void tick() {
        super.tick();
        // Negative during the wind-up, 0 on the attack's first tick, then counts up.
        int elapsed = this.tickCount - DELAY;
        if (this.level().isClientSide()) {
            // Starts the animation once, on the tick elapsed reaches 0; every attack other than
            // TWIRL uses the swing pose.
            if (elapsed == 0) {
                (this.attack() == MonarchAttacks.TWIRL ? this.twirlState : this.swingState).start(this.tickCount);
            }
            return;
        }
        ServerLevel level = (ServerLevel) this.level();
        Entity owner = this.ownerId != null ? level.getEntity(this.ownerId) : null;
        // A null id, an owner not found in this level, a non-living entity or a dead owner all end
        // the echo at once.
        if (!(owner instanceof LivingEntity living) || !living.isAlive()) {
            this.discard();
            return;
        }
        if (elapsed == 0) {
            level.playSound(null, this.blockPosition(), SwiftSounds.MONARCH_ECHO, SoundSource.HOSTILE, 1f, 1f);
        }
        if (elapsed >= 0) {
            // Damage is indirect magic, with the echo as the direct source and the owner as the
            // attacker.
            DamageSource source = this.damageSources().indirectMagic(this, living);
            MonarchAttacks.tick(level, living, source, this.attack(), elapsed, this.position(), this.bodyYaw(), 8f);
        }
        // The echo lingers 5 ticks past the attack's length; with a length of 30, it is discarded
        // when elapsed reaches 36, which is tickCount 56.
        if (elapsed > MonarchAttacks.length(this.attack()) + 5) {
            this.discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // The echo never persists: addAdditionalSaveData writes nothing, and a loaded echo removes
        // itself.
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
