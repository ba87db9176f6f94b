package com.elvolin.swift.entity.misc;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.registry.SwiftParticles;
import com.elvolin.swift.registry.SwiftSounds;
import com.elvolin.swift.world.SwiftAdvancements;
import com.elvolin.swift.world.SwiftData;
import com.elvolin.swift.world.portal.ReturnPoint;
import com.elvolin.swift.world.portal.SwiftLanding;
import com.elvolin.swift.world.portal.SwiftPortals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A tear that carries players into The Swift and back out again.
 * <p>
 * Stepping into it outside The Swift lands the player there and opens a return rift
 * next to the landing spot; stepping into one inside The Swift sends the player home.
 * It closes on its own after {@link #IDLE_TICKS} without a crossing.
 * <p>
 * The opening and closing play out on the client (the {@linkplain #openness aperture}
 * and its {@link SwiftParticles#MOTE motes}); while open it plays an ambient sound.
 */
public class Rift extends Entity {

    /** Ticks the aperture takes to tear open, and again to shut. */
    public static final int OPEN_TICKS = 40;

    /** Ticks after its last crossing before it gives up on being used. */
    public static final int IDLE_TICKS = 20 * 30;

    /**
     * Game times; -1 means not set, for both values.
     */
    private static final EntityDataAccessor<Long> OPENED_AT = SynchedEntityData.defineId(Rift.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Long> CLOSING_AT = SynchedEntityData.defineId(Rift.class, EntityDataSerializers.LONG);

    /** Server: gametime of the last crossing (or the spawn). */
    private long lastUse = -1;

    /** Server: whether the opening sound has been handled. */
    private boolean sounded;

    public Rift(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public static Rift create(ServerLevel level, Vec3 pos, float yaw) {
        Rift rift = new Rift(SwiftEntities.RIFT, level);
        rift.setPos(pos.x, pos.y, pos.z);
        rift.setYRot(yaw);
        rift.entityData.set(OPENED_AT, level.getGameTime());
        rift.lastUse = level.getGameTime();
        return rift;
    }

    /** 0 (gone) to 1 (fully open), limited by both the opening and the closing of it. */
    public float openness(float partialTick) {
        long opened = this.entityData.get(OPENED_AT);
        if (opened < 0) {
            return 0f;
        }
        long now = this.level().getGameTime();
        // Opening rises over OPEN_TICKS and closing falls over the same span; 10 ticks after
        // closing starts the rift is 0.75 open.
        float open = Mth.clamp((now - opened + partialTick) / OPEN_TICKS, 0f, 1f);
        long closing = this.entityData.get(CLOSING_AT);
        float close = closing < 0 ? 1f : Mth.clamp(1f - (now - closing + partialTick) / OPEN_TICKS, 0f, 1f);
        return Math.min(open, close);
    }

    public boolean isClosing() {
        return this.entityData.get(CLOSING_AT) >= 0;
    }

    public long idleTicks() {
        return this.level().getGameTime() - this.lastUse;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OPENED_AT, -1L);
        builder.define(CLOSING_AT, -1L);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            this.tickClient();
            return;
        }
        long now = this.level().getGameTime();
        if (this.entityData.get(OPENED_AT) < 0) {
            // Spawned without going through create().
            this.entityData.set(OPENED_AT, now);
        }
        long opened = this.entityData.get(OPENED_AT);
        long age = now - opened;
        // Both -1 values come from a rift spawned without create() or loaded from a save without
        // the key; counting from now keeps it from closing at once.
        if (this.lastUse < 0) {
            this.lastUse = now;
        }
        long closing = this.entityData.get(CLOSING_AT);
        // 600 ticks, 30 seconds at 20 ticks a second; the closing reuses the open sound, quieter
        // and lower pitched.
        if (closing < 0 && now - this.lastUse >= IDLE_TICKS) {
            this.entityData.set(CLOSING_AT, now);
            this.level().playSound(null, this.blockPosition(), SwiftSounds.RIFT_OPEN, SoundSource.AMBIENT, 1.5f, 0.6f);
            closing = now;
        }
        // A closing rift takes no more crossings and plays no ambient sound; it is discarded only
        // once the shutting aperture has played out.
        if (closing >= 0) {
            if (now - closing >= OPEN_TICKS) {
                this.discard();
            }
            return;
        }
        // sounded is not saved, so after a reload the opening sound plays only if the rift is
        // still within its opening span.
        if (!this.sounded) {
            this.sounded = true;
            if (age < OPEN_TICKS) {
                this.level().playSound(null, this.blockPosition(), SwiftSounds.RIFT_OPEN, SoundSource.AMBIENT, 2.5f, 1.0f);
            }
        } else if (age % 80 == 0) {
            this.level().playSound(null, this.blockPosition(), SwiftSounds.RIFT_AMBIENT, SoundSource.AMBIENT, 1.2f, 1.0f);
        }
        // No crossing until fully open, including the tick it reaches full.
        if (age <= OPEN_TICKS) {
            return;
        }
        for (Entity entity : this.level().getEntities(this, this.getBoundingBox(),
                e -> e instanceof ServerPlayer && !e.isSpectator())) {
            // The 200-tick cooldown stops a player who just arrived beside the return rift from
            // being carried straight back.
            if (entity.isOnPortalCooldown()) {
                continue;
            }
            // Every crossing pushes the idle close back.
            this.lastUse = now;
            this.travel((ServerLevel) this.level(), (ServerPlayer) entity);
        }
    }

    private void travel(ServerLevel level, ServerPlayer player) {
        TeleportTransition to;
        if (level.dimension() != SwiftIds.THE_SWIFT) {
            ServerLevel swift = level.getServer().getLevel(SwiftIds.THE_SWIFT);
            // Without that level nothing happens, though the crossing has already counted as a
            // use.
            if (swift == null) {
                return;
            }
            // Open a return rift beside the landing spot and remember where the player came
            // from, so the trip home can lead back here.
            BlockPos ground = SwiftLanding.find(swift,
                    (int) this.getX() + this.random.nextInt(33) - 16,
                    (int) this.getZ() + this.random.nextInt(33) - 16, true);
            Vec3 landing = Vec3.atBottomCenterOf(ground);
            // The return rift stands 3 blocks along +z from the landing spot and faces the same
            // way as this rift.
            swift.addFreshEntity(create(swift, landing.add(0, 0, 3), this.getYRot()));
            player.setAttached(SwiftData.RIFT_ORIGIN, new ReturnPoint(level.dimension(), this.blockPosition()));
            to = new TeleportTransition(swift, landing, Vec3.ZERO, 0f, 0f,
                    Relative.union(Relative.DELTA, Relative.ROTATION), arrival(true));
        } else {
            to = home(level, player);
        }
        // Set before the teleport as well as on arrival.
        player.setPortalCooldown(200);
        player.teleport(to);
        // Played in the destination level at the arrival spot.
        to.newLevel().playSound(null, BlockPos.containing(to.position()),
                SwiftSounds.PORTAL_TRAVEL, SoundSource.PLAYERS, 1f, 1f);
    }

    /**
     * Where a crossing leaves you when leaving The Swift: near the rift you entered through if
     * that level still exists, otherwise your respawn point if it is in the Overworld, otherwise
     * the default spawn.
     */
    private static TeleportTransition home(ServerLevel swift, ServerPlayer player) {
        TeleportTransition.PostTeleportTransition post = arrival(false);
        ReturnPoint origin = player.getAttached(SwiftData.RIFT_ORIGIN);
        // With no stored return point, or its level gone, it falls back to the respawn point.
        ServerLevel level = origin != null ? swift.getServer().getLevel(origin.level()) : null;
        if (level != null) {
            return new TeleportTransition(level, SwiftPortals.safeSpotNear(level, origin.pos()), Vec3.ZERO,
                    0f, 0f, Relative.union(Relative.DELTA, Relative.ROTATION), post);
        }
        ServerPlayer.RespawnConfig spawn = player.getRespawnConfig();
        // A respawn point in any other dimension is ignored in favour of the default spawn.
        if (spawn != null && spawn.respawnData().dimension() == Level.OVERWORLD) {
            return player.findRespawnPositionAndUseSpawnBlock(false, post);
        }
        return TeleportTransition.createDefault(player, post);
    }

    private static TeleportTransition.PostTeleportTransition arrival(boolean intoSwift) {
        // The portal sound plays on every arrival; the advancement is awarded only to players
        // going in.
        return TeleportTransition.PLAY_PORTAL_SOUND.then(target -> {
            if (intoSwift && target instanceof ServerPlayer p) {
                SwiftAdvancements.award(p, "tuned_in");
            }
            target.setPortalCooldown(200);
        });
    }

    /**
     * Forgets the stored return point once the player leaves The Swift.
     */
    public static void changedLevel(ServerPlayer player, ServerLevel from, ServerLevel to) {
        // Only leaving The Swift clears it, so the stored origin survives while the player is
        // inside.
        if (from.dimension() == SwiftIds.THE_SWIFT && to.dimension() != SwiftIds.THE_SWIFT) {
            player.removeAttached(SwiftData.RIFT_ORIGIN);
        }
    }

    private void tickClient() {
        double yaw = Math.toRadians(this.getYRot());
        float open = this.openness(0f);
        for (int i = 0; i < 3; i++) {
            // The chance per mote equals the openness, so at 0.5 about 1.5 of 3 motes appear per
            // tick.
            if (this.random.nextFloat() >= open) {
                continue;
            }
            double a = this.random.nextDouble() * Math.PI * 2;
            // Motes trace an ellipse 6 blocks wide along the rift's yaw and 3.2 tall, centred 1.9
            // above its base.
            double across = Math.cos(a) * 3.0;
            double dx = Math.cos(yaw) * across;
            double dz = Math.sin(yaw) * across;
            double y = this.getY() + 1.9 + Math.sin(a) * 1.6;
            this.level().addParticle(SwiftParticles.MOTE, this.getX() + dx, y, this.getZ() + dz,
                    0.0, 0.02, 0.0);
        }
        if (this.random.nextInt(4) == 0) {
            double dx = this.getRandomX(1.0);
            double dy = this.getY() + this.random.nextDouble() * 3.5;
            double dz = this.getRandomZ(0.3);
            this.level().addParticle(ParticleTypes.SOUL, dx, dy, dz, 0.0, 0.05, 0.0);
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
        // Missing keys read as -1, which tick() then resets to the current time.
        this.entityData.set(OPENED_AT, input.getLongOr("OpenedAt", -1L));
        this.entityData.set(CLOSING_AT, input.getLongOr("ClosingAt", -1L));
        this.lastUse = input.getLongOr("LastUse", -1L);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putLong("OpenedAt", this.entityData.get(OPENED_AT));
        output.putLong("ClosingAt", this.entityData.get(CLOSING_AT));
        output.putLong("LastUse", this.lastUse);
    }
}
