package com.elvolin.swift.world;

import com.elvolin.swift.entity.TwistedWarden;
import com.elvolin.swift.registry.SwiftEntities;
import com.elvolin.swift.world.portal.PortalFrame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.jspecify.annotations.Nullable;

/**
 * Places one {@link TwistedWarden} as a guard in each Ancient City a player enters in the
 * overworld. Each city gets at most one guard, remembered by the chunk position of its start.
 */
public final class AncientCityWardens {

    /** How often player positions are checked against cities, in ticks. */
    private static final int CHECK = 100;

    private AncientCityWardens() {
    }

    /**
     * Runs only in the overworld, once every 100 ticks, and never on peaceful. guard() skips
     * cities that already have a warden, so several players in one city cause at most one spawn.
     */
    public static void tick(ServerLevel level) {
        if (level.dimension() != Level.OVERWORLD || level.getGameTime() % CHECK != 0) return;
        if (level.getDifficulty() == Difficulty.PEACEFUL) return;
        Structure city = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(BuiltinStructures.ANCIENT_CITY);
        // If the ancient city structure is not in the registry, nothing is placed.
        if (city == null) return;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            StructureStart start = level.structureManager().getStructureAt(player.blockPosition(), city);
            // guard() reads the first piece with getFirst(), which throws on an empty list, so
            // starts without pieces are skipped here.
            if (!start.isValid() || start.getPieces().isEmpty()) continue;
            guard(level, start);
        }
    }

    /** Has a warden take up post inside {@code start}, once. */
    public static @Nullable TwistedWarden guard(ServerLevel level, StructureStart start) {
        // All players in the same city resolve to the same start chunk, so this key dedupes per
        // city rather than per player.
        BlockPos key = start.getChunkPos().getWorldPosition();
        List<BlockPos> done = level.getAttachedOrCreate(SwiftData.WARDEN_CITIES);
        BoundingBox centre = start.getPieces().getFirst().getBoundingBox();
        // Only place a guard once the city's first piece is loaded.
        if (done.contains(key) || !level.isLoaded(centre.getCenter())) return null;

        TwistedWarden warden = SwiftEntities.TWISTED_WARDEN.create(level, EntitySpawnReason.STRUCTURE);
        // The city is marked done only after a successful spawn, so a failed create leaves it to
        // be retried on a later check.
        if (warden == null) return null;

        // Head and body rotation are set alongside snapTo so the warden faces post.yaw from its
        // first tick.
        Post post = postBefore(level, centre);
        warden.snapTo(post.pos.getX() + 0.5, post.pos.getY(), post.pos.getZ() + 0.5, post.yaw, 0);
        warden.setYHeadRot(post.yaw);
        warden.yBodyRot = post.yaw;
        warden.finalizeSpawn(level, level.getCurrentDifficultyAt(post.pos), EntitySpawnReason.STRUCTURE, null);
        warden.guard(post.pos);
        level.addFreshEntity(warden);

        // The attachment holds an immutable list; store a new copy with this city added.
        List<BlockPos> next = new ArrayList<>(done);
        next.add(key);
        level.setAttached(SwiftData.WARDEN_CITIES, List.copyOf(next));
        return warden;
    }

    /** Where a warden stands and which way it faces. */
    private record Post(BlockPos pos, float yaw) {
    }

    /**
     * Picks the guard post: beside the largest portal frame near the city's first piece,
     * facing away from it, or on the ground at the piece's centre when no frame is found.
     */
    private static Post postBefore(ServerLevel level, BoundingBox centre) {
        BlockPos middle = centre.getCenter();
        PortalFrame found = null;
        for (PortalFrame frame : PortalFrame.findNear(level, new BlockPos(middle.getX(), centre.minY() + 12, middle.getZ()), 14)) {
            // Strict comparison, so among frames with equal interiors the first one found is kept.
            if (found == null || frame.interior().size() > found.interior().size()) found = frame;
        }
        if (found != null) {
            // Look 6 to 10 blocks out from the frame's centre, perpendicular to its plane.
            Direction.Axis across = found.axis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
            // One side is tried at every distance from 6 to 10 before the other side is tried.
            for (Direction.AxisDirection sign : Direction.AxisDirection.values()) {
                Direction out = Direction.fromAxisAndDirection(across, sign);
                for (int d = 6; d <= 10; d++) {
                    BlockPos column = found.center().relative(out, d);
                    // The ground search starts 3 blocks above the frame's lowest block and looks
                    // at most 16 blocks down.
                    BlockPos ground = groundNear(level, column.getX(), found.min().getY() + 3, column.getZ());
                    // The yaw is that of the outward direction, so the warden faces away from the
                    // frame.
                    if (ground != null) return new Post(ground, out.toYRot());
                }
            }
        }
        // No frame, or no ground beside one: try the piece's centre column, starting 12 blocks
        // above its floor.
        BlockPos ground = groundNear(level, middle.getX(), centre.minY() + 12, middle.getZ());
        return new Post(ground != null ? ground : middle, 0);
    }

    /**
     * Scans down from {@code top} at {@code (x, z)} for up to 16 blocks for a sturdy floor with
     * five blocks of open space above it.
     */
    private static @Nullable BlockPos groundNear(ServerLevel level, int x, int top, int z) {
        // p is the candidate feet position; the floor is the block below it. A hit is found
        // between top and top - 15.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, top, z);
        for (int i = 0; i < 16; i++) {
            BlockPos below = p.below();
            if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                boolean room = true;
                // Checks p up to p + 4 for collision; all five must be empty.
                for (int k = 0; k < 5 && room; k++) {
                    BlockPos q = p.above(k);
                    room = level.getBlockState(q).getCollisionShape(level, q).isEmpty();
                }
                if (room) return p.immutable();
            }
            p.move(Direction.DOWN);
        }
        return null;
    }

}
