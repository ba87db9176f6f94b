package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.compat.VanillaTypes;
import com.elvolin.swift.entity.misc.Rift;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Opens {@link Rift}s near players.
 *
 * <p>At night in the overworld, a random roll can open a rift 24 to 48 blocks from a player,
 * sometimes with an illager escort ({@link #openNear}). A player can also request one
 * ({@link #openFor}), which places it just past the requested point and reports why when it
 * cannot.
 */
public final class RiftSpawner {
    /** Radius around a requested point in which an existing rift blocks a new one. */
    private static final int CLEAR_RADIUS = 32;
    /**
     * 600 ticks is 30 seconds.
     */
    private static final int ROLL_INTERVAL = 600;

    private RiftSpawner() {
    }

    /** The outcome of a requested rift, and what to tell the player about it. */
    public enum Request {
        OPENED(null),
        NOT_HERE("message.swift.rift_not_here"),
        RIFT_NEAR("message.swift.rift_nearby"),
        NO_ROOM("message.swift.rift_no_room");

        private final @Nullable String message;

        Request(@Nullable String message) {
            this.message = message;
        }

        /** Shows the reason to the player; nothing when the rift opened. */
        public void explain(ServerPlayer player) {
            if (message != null) player.sendOverlayMessage(Component.translatable(message));
        }
    }

    public static void tick(ServerLevel level) {
        // Random rifts only roll in the overworld.
        if (level.dimension() != Level.OVERWORLD || level.getGameTime() % ROLL_INTERVAL != 0) return;
        // Night is clock time 13000 to 23000 inclusive. At one roll per 600 ticks, that is about
        // 16 to 17 rolls a night.
        long dayTime = level.getOverworldClockTime() % 24000L;
        if (dayTime < 13000L || dayTime > 23000L) return;
        RandomSource random = level.getRandom();
        for (ServerPlayer player : level.players()) {
            // A 1 in 48 chance per player per roll: roughly 1 − (47/48)^17 ≈ 30% chance of a rift
            // per player per night.
            if (player.isSpectator() || random.nextInt(48) != 0) continue;
            openNear(level, player, random);
        }
    }

    /** Opens a rift in a random direction, 24 to 48 blocks from the player. */
    public static Rift openNear(ServerLevel level, ServerPlayer player, RandomSource random) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        double dist = 24.0 + random.nextDouble() * 24.0;
        return openAt(level, player, random, angle, dist);
    }

    /** Opens a rift ten blocks in front of the player. */
    public static Rift openInFront(ServerLevel level, ServerPlayer player, RandomSource random) {
        // Adding 90° turns Minecraft yaw into the angle used by cos/sin in openAt. For example,
        // yaw 0 gives 90°, so cos = 0 and sin = 1, which is +Z, the way yaw 0 faces.
        double angle = Math.toRadians(player.getYRot() + 90.0);
        return openAt(level, player, random, angle, 10.0);
    }

    /**
     * Opens a rift just past {@code origin}, as seen from the player. Refuses outside the Swift
     * and the overworld, near another open rift, and when no standing room is found.
     */
    public static Request openFor(ServerLevel level, ServerPlayer player, Vec3 origin) {
        // Checks run in this order, so the first failing one decides which reason the player sees.
        if (level.dimension() != SwiftIds.THE_SWIFT && level.dimension() != Level.OVERWORLD) {
            return Request.NOT_HERE;
        }
        if (riftNear(level, origin)) return Request.RIFT_NEAR;
        Vec3 spot = spotPast(level, player.position(), origin);
        if (spot == null) return Request.NO_ROOM;
        open(level, player, level.getRandom(), spot, false);
        return Request.OPENED;
    }

    private static boolean riftNear(ServerLevel level, Vec3 pos) {
        // Rifts that are already closing don't count.
        return !level.getEntitiesOfClass(Rift.class, new AABB(pos, pos).inflate(CLEAR_RADIUS),
                rift -> rift.isAlive() && !rift.isClosing() && rift.position().closerThan(pos, CLEAR_RADIUS)).isEmpty();
    }

    /** How far past the target the preferred spot lies, in blocks. */
    private static final double FACES_PAST = 3.0;

    /**
     * Finds a spot with room to stand, 2 to 5 blocks past {@code target} along the line from the
     * player and up to 3 blocks to either side, trying columns closest to the ideal spot first.
     */
    private static @Nullable Vec3 spotPast(ServerLevel level, Vec3 player, Vec3 target) {
        // Horizontal direction from the player to the target; any direction if they coincide.
        double dx = target.x - player.x;
        double dz = target.z - player.z;
        double len = Math.sqrt(dx * dx + dz * dz);
        // If the player is within 0.01 blocks of the target horizontally, the search direction
        // defaults to +X.
        if (len < 0.01) {
            dx = 1.0;
            dz = 0.0;
            len = 1.0;
        }
        double ux = dx / len;
        double uz = dz / len;
        Vec3 ideal = target.add(ux * FACES_PAST, 0, uz * FACES_PAST);

        List<BlockPos> columns = new ArrayList<>();
        for (int along = 2; along <= 5; along++) {
            for (int side = -3; side <= 3; side++) {
                // Samples a 4 × 7 grid turned onto the player–target line: along goes forward by
                // (ux, uz), side goes across by (-uz, ux). Rounding can map two samples to one
                // block, hence the contains check.
                BlockPos column = BlockPos.containing(
                        target.x + ux * along - uz * side, 0, target.z + uz * along + ux * side);
                if (!columns.contains(column)) columns.add(column);
            }
        }
        // Sorted by distance from each block's centre to the point 3 blocks past the target.
        columns.sort(Comparator.comparingDouble(c -> Mth.square(c.getX() + 0.5 - ideal.x)
                + Mth.square(c.getZ() + 0.5 - ideal.z)));

        for (BlockPos column : columns) {
            // Skip columns within 2.5 blocks of the player.
            if (Mth.square(column.getX() + 0.5 - player.x) + Mth.square(column.getZ() + 0.5 - player.z)
                    < 6.25) continue;
            // Search downwards from three blocks above the target.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    column.getX(), Mth.floor(target.y) + 3, column.getZ());
            // Eight levels are tried, from target y + 3 down to target y − 4.
            for (int i = 0; i < 8; i++) {
                if (standsAt(level, pos)) return new Vec3(column.getX() + 0.5, pos.getY(), column.getZ() + 0.5);
                pos.move(Direction.DOWN);
            }
        }
        return null;
    }

    private static boolean standsAt(ServerLevel level, BlockPos pos) {
        BlockPos below = pos.below();
        // Needs a sturdy top face below and three blocks with no collision and no fluid.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && room(level, pos) && room(level, pos.above()) && room(level, pos.above(2));
    }

    private static boolean room(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    private static Rift openAt(ServerLevel level, ServerPlayer player, RandomSource random, double angle, double dist) {
        BlockPos col = BlockPos.containing(
                player.getX() + Math.cos(angle) * dist, 0, player.getZ() + Math.sin(angle) * dist);
        // Uses the heightmap surface, ignoring leaves, so random rifts always open on top of the
        // terrain.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col.getX(), col.getZ());
        return open(level, player, random, new Vec3(col.getX() + 0.5, y, col.getZ() + 0.5), true);
    }

    private static Rift open(ServerLevel level, ServerPlayer player, RandomSource random, Vec3 pos, boolean patrol) {
        // The reverse of the conversion in openInFront: atan2 gives the angle towards the player,
        // and subtracting 90° turns it into a yaw facing them.
        float yaw = (float) Math.toDegrees(Math.atan2(player.getZ() - pos.z, player.getX() - pos.x)) - 90.0f;
        Rift rift = Rift.create(level, pos, yaw);
        level.addFreshEntity(rift);
        player.sendOverlayMessage(Component.translatable("message.swift.rift_opened"));

        // Only openAt passes patrol, so requested rifts never bring an escort. Otherwise 30% in
        // the overworld: 2 or 3 mobs, the first a vindicator and the rest pillagers.
        if (patrol && level.dimension() == Level.OVERWORLD && random.nextInt(10) < 3) {
            int n = 2 + random.nextInt(2);
            for (int i = 0; i < n; i++) {
                EntityType<? extends Mob> type = i == 0 ? VanillaTypes.VINDICATOR : VanillaTypes.PILLAGER;
                Mob illager = type.create(level, EntitySpawnReason.PATROL);
                if (illager == null) continue;
                illager.snapTo(pos.x + random.nextGaussian(), pos.y, pos.z + random.nextGaussian(), yaw, 0);
                illager.setTarget(player);
                level.addFreshEntity(illager);
            }
        }
        return rift;
    }
}
