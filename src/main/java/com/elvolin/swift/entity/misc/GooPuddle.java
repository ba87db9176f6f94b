/*
 * Creates short-lived damaging puddles through spawn(), which records the owner by UUID only. Each
 * tick, clients scatter goo particles over the disc, while the server counts down LIFETIME and on
 * every tenth tick hurts and slows players inside a cylinder of radius RADIUS. The owner is looked
 * up again on each pulse, so damage is credited to it only while the level can still find it.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.registry.SwiftDamageTypes;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A puddle of goo that every half-second hurts and slows players standing within RADIUS of it,
 * and disappears after LIFETIME ticks. It isn't kept across saves.
 */
public class GooPuddle extends Entity {
    /**
     * 120 ticks, six seconds.
     */
    public static final int LIFETIME = 20 * 6;
    public static final float RADIUS = 2.5F;

    /**
     * Null when spawned without an owner.
     */
    private @Nullable UUID ownerId;

    public GooPuddle(EntityType<?> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public static void spawn(ServerLevel level, Vec3 pos, @Nullable LivingEntity owner) {
        GooPuddle puddle = new GooPuddle(SwiftEntities.GOO_PUDDLE, level);
        // Lifting slightly before flooring puts a y just under a whole number on that block top:
        // 63.995 becomes 64, not 63.
        puddle.setPos(pos.x, Math.floor(pos.y + 0.01), pos.z);
        puddle.ownerId = owner != null ? owner.getUUID() : null;
        level.addFreshEntity(puddle);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // One particle on about half of client ticks.
            if (random.nextInt(2) == 0) {
                double a = random.nextDouble() * Math.PI * 2.0;
                // The square root spreads points evenly by area over the disc; without it they
                // would bunch near the center.
                double r = Math.sqrt(random.nextDouble()) * RADIUS;
                level().addParticle(SwiftParticles.GOO, getX() + Math.cos(a) * r, getY() + 0.05,
                        getZ() + Math.sin(a) * r, 0.0, 0.01, 0.0);
            }
            return;
        }
        // Everything from here runs on the server only.
        if (tickCount > LIFETIME) {
            discard();
            return;
        }
        // One pulse every 10 ticks, at counts 10 through 120, so 12 pulses over a lifetime.
        if (tickCount % 10 == 0 && level() instanceof ServerLevel level) {
            Entity owner = this.ownerId != null ? level.getEntity(this.ownerId) : null;
            DamageSource source = SwiftDamageTypes.source(level, SwiftDamageTypes.GOO, this, owner);
            // The box only gathers candidates, from 0.2 below to 1.0 above the puddle.
            List<Player> players = level.getEntitiesOfClass(Player.class, new AABB(
                    getX() - RADIUS, getY() - 0.2, getZ() - RADIUS, getX() + RADIUS, getY() + 1.0, getZ() + RADIUS));
            for (Player p : players) {
                // Using the player's own y drops height from the distance, so the area is a
                // cylinder. Example: dx 2 and dz 1.5 give 6.25, equal to 2.5², so that player is
                // hit.
                if (p.position().distanceToSqr(getX(), p.getY(), getZ()) <= RADIUS * RADIUS) {
                    p.hurtServer(level, source, 1.0F);
                    // Slowness II for 30 ticks outlasts the 10-tick gap between pulses, so it
                    // stays on while the player remains inside.
                    p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1), owner);
                }
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
