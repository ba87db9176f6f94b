/*
 * Creates a vortex with open(), which places it and plays its opening sound; from then on all
 * behavior runs on the server in tick(). Each tick it scans a box around itself, pulls grounded
 * targets within REACH horizontally toward its center, hurts those within 1.5 blocks once a second
 * and scatters a ring of dust. After LIFETIME ticks it bursts into particles and discards itself.
 * openness() turns tickCount into a 0-to-1 opening value.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.entity.EchoGolem;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A vortex that pulls grounded survival players and awake Echo Golems toward its center and
 * damages those close to it, then vanishes after LIFETIME ticks. Other mobs are ignored.
 */
public class HarmonizerVortex extends Entity {
    /**
     * 160 ticks, eight seconds.
     */
    public static final int LIFETIME = 8 * 20;
    private static final double REACH = 10.0;
    /**
     * Horizontal velocity added to each pulled target per tick.
     */
    private static final double PULL = 0.12;

    public HarmonizerVortex(EntityType<?> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public static void open(ServerLevel level, Vec3 at) {
        HarmonizerVortex vortex = new HarmonizerVortex(SwiftEntities.HARMONIZER_VORTEX, level);
        vortex.setPos(at);
        level.addFreshEntity(vortex);
        // A null player lets every nearby player hear the sound.
        level.playSound(null, vortex.blockPosition(), SwiftSounds.HARMONIZER_VORTEX,
                SoundSource.HOSTILE, 1.5F, 1.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (tickCount > LIFETIME) {
            level.sendParticles(ParticleTypes.WITCH, getX(), getY(), getZ(), 20, 0.4, 0.4, 0.4, 0.1);
            discard();
            return;
        }
        // The box reaches REACH horizontally and 4 vertically from the vortex's block. The filter
        // drops creative and spectator players and dormant golems, so players in adventure mode
        // are still caught.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(blockPosition()).inflate(REACH, 4, REACH), e ->
                        e.isAlive() && (e instanceof Player p && !p.isSpectator() && !p.isCreative()
                                || e instanceof EchoGolem g && !g.isDormant()))) {
            // Only the horizontal offset is kept, so height plays no part in pull or damage.
            Vec3 to = position().subtract(e.position()).multiply(1, 0, 1);
            double r = to.length();
            // Box corners lie beyond REACH; skipping them turns the square area into a circle.
            if (r > REACH) {
                continue;
            }
            // Pull applies only beyond 0.6 blocks, so the direction never comes from a near-zero
            // vector. Example: a target 4 blocks east of the center gains 0.12 westward.
            if (r > 0.6 && e.onGround()) {
                Vec3 pull = to.normalize().scale(PULL);
                e.setDeltaMovement(e.getDeltaMovement().add(pull.x, 0, pull.z));
                Compat.syncVelocity(e);
            }
            // 2 magic damage at most once a second, on counts 20, 40 and so on.
            if (r < 1.5 && tickCount % 20 == 0) {
                e.hurtServer(level, damageSources().magic(), 2.0F);
            }
        }
        // Every other tick, 3 dust motes land in a ring 1 to 7 blocks out, up to a block below the
        // center.
        if (tickCount % 2 == 0) {
            for (int i = 0; i < 3; i++) {
                double a = random.nextDouble() * (float) (Math.PI * 2);
                double r = 1.0 + random.nextDouble() * 6.0;
                level.sendParticles(new DustParticleOptions(0xA878F4, 1.1F),
                        getX() + Math.cos(a) * r, getY() - 1.0 + random.nextDouble(),
                        getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Opening progress from 0 to 1 over the first 10 ticks.
     */
    public float openness(float partialTicks) {
        // Example: tickCount 4 with partialTicks 0.5 gives 0.45; from count 10 on it stays 1.
        return Math.min(1.0F, (tickCount + partialTicks) / 10.0F);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Discarded on load, so a vortex never survives a reload.
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
