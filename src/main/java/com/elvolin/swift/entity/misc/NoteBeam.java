/*
 * Shows a short-lived column of note particles at a point. spawn places the beam and fills the
 * synced color and pitch before adding it to the level. On the client, each tick may emit one note
 * particle inside the column during the first three quarters of its life. On the server, the beam
 * only counts down to its discard. It takes no damage, can't be picked and removes itself if
 * loaded from a save.
 */
package com.elvolin.swift.entity.misc;

import com.elvolin.swift.registry.SwiftEntities;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.phys.Vec3;

/**
 * A short column of music note particles. Carries a synced {@link #COLOR} and {@link #PITCH} (the pitch tints the
 * note particles), shows its particles on the client and discards itself after {@link #LIFETIME} ticks.
 */
public class NoteBeam extends Entity {

    /**
     * The server discards the beam once tickCount exceeds 40; the client stops emitting notes from
     * tick 30, since 40 * 3 / 4 is 30.
     */
    public static final int LIFETIME = 40;
    /**
     * Height in blocks; notes appear only within the lower 80% of it, so up to 6.4 blocks above
     * the base.
     */
    public static final float HEIGHT = 8f;

    /**
     * Exposed through color(); the particles drawn in tick() don't read it.
     */
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(NoteBeam.class, EntityDataSerializers.INT);
    /**
     * Read only in tick(), where it is divided by 24 and passed as the note particle's first speed
     * argument; for example, pitch 12 gives 0.5.
     */
    private static final EntityDataAccessor<Integer> PITCH = SynchedEntityData.defineId(NoteBeam.class, EntityDataSerializers.INT);

    public NoteBeam(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Spawn a beam rooted at {@code base} with the given {@code color} and note {@code pitch}. */
    public static NoteBeam spawn(ServerLevel level, Vec3 base, int color, int pitch) {
        NoteBeam beam = new NoteBeam(SwiftEntities.NOTE_BEAM, level);
        beam.setPos(base.x, base.y, base.z);
        beam.entityData.set(COLOR, color);
        beam.entityData.set(PITCH, pitch);
        level.addFreshEntity(beam);
        return beam;
    }

    public int color() {
        return this.entityData.get(COLOR);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // White and pitch 0 until spawn sets them.
        builder.define(COLOR, 0xFFFFFF);
        builder.define(PITCH, 0);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            // About one client tick in three adds a note, offset up to 0.3 blocks from the axis on
            // x and z.
            if (this.tickCount < LIFETIME * 3 / 4 && this.random.nextInt(3) == 0) {
                double dx = (this.random.nextDouble() - 0.5) * 0.6;
                double y = this.getY() + this.random.nextDouble() * HEIGHT * 0.8;
                double dz = (this.random.nextDouble() - 0.5) * 0.6;
                this.level().addParticle(ParticleTypes.NOTE, this.getX() + dx, y, this.getZ() + dz,
                        this.entityData.get(PITCH) / 24.0, 0.0, 0.0);
            }
            return;
        }
        // The beam is discarded on the first server tick with tickCount above 40.
        if (this.tickCount > LIFETIME) {
            this.discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
