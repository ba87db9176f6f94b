package com.elvolin.swift.world;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.compat.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Slime blocks as jump pads in the Swift.
 *
 * <p>Jumping from a slime block launches the player up to the top of a nearby ledge, or
 * {@value #HOP} blocks when there is none, capped by any ceiling above. Sneaking cancels the
 * bounce.
 */
public final class SlimePads {
    /** How many blocks above the pad a ledge is searched for. */
    public static final int REACH = 24;

    /** Rise of a jump when there is no ledge nearby, in blocks. */
    static final double HOP = 4.0;

    private SlimePads() {
    }

    /** Called on the server when a player jumps. */
    public static void onJump(ServerPlayer player) {
        ServerLevel level = player.level();
        // Only works in the Swift, and sneaking cancels the bounce.
        if (level.dimension() != SwiftIds.THE_SWIFT || player.isShiftKeyDown()) return;
        BlockPos pad = player.getOnPos();
        if (!level.getBlockState(pad).is(Blocks.SLIME_BLOCK)) return;

        int ledge = ledgeTop(level, pad);
        // With a ledge nearby, rise to just above its top.
        double rise = ledge == Integer.MIN_VALUE ? HOP : (ledge + 1) - player.getY() + 1.2;

        // A ceiling above the pad caps the rise.
        var p = new BlockPos.MutableBlockPos();
        // Checks blocks from pad + 3 upward. A block at pad + 1 + y caps rise at y − 1; for
        // example, a block 5 above the pad caps it at 3.
        for (int y = 2; y < rise + 2; y++) {
            p.set(pad.getX(), pad.getY() + 1 + y, pad.getZ());
            if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) {
                rise = Math.min(rise, y - 1);
                break;
            }
        }
        Vec3 v = player.getDeltaMovement();
        player.setDeltaMovement(v.x, launchSpeed(rise), v.z);
        Compat.syncVelocity(player);
        // Pitch rises 1/40 per block of rise, capped at 24 blocks, so it ranges from 0.8 to 1.4.
        level.playSound(null, pad, SoundEvents.SLIME_BLOCK_FALL, SoundSource.BLOCKS, 1.0f, 0.8f + (float) Math.min(rise, REACH) / 40f);
    }

    /**
     * The highest ledge top within two blocks of the pad, or {@link Integer#MIN_VALUE} when
     * there is none.
     *
     * <p>A ledge is a column of solid blocks starting beside the pad whose first non-solid block
     * has two blocks of open space, at least one block above the block next to the pad.
     */
    static int ledgeTop(ServerLevel level, BlockPos pad) {
        int best = Integer.MIN_VALUE;
        var p = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) continue;
                // The column must be solid at the level of the player's feet beside the pad.
                if (!level.getBlockState(p.set(pad.getX() + dx, pad.getY() + 1, pad.getZ() + dz)).isSolidRender()) continue;
                for (int y = pad.getY() + 2; y <= pad.getY() + REACH + 1; y++) {
                    if (level.getBlockState(p.set(pad.getX() + dx, y, pad.getZ() + dz)).isSolidRender()) continue;
                    // p.move shifts p up one block, so the second check tests the block above the
                    // gap.
                    boolean open = level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                            && level.getBlockState(p.move(0, 1, 0)).getCollisionShape(level, p).isEmpty();
                    // The ledge top must be at least two blocks above the pad.
                    if (open && y - 1 >= pad.getY() + 2) best = Math.max(best, y - 1);
                    // Only the first gap in each column counts. A column that stays solid up to
                    // pad + REACH + 1 is ignored.
                    break;
                }
            }
        }
        return best;
    }

    /**
     * The upward speed whose jump tops out at {@code rise}, found by binary search against the
     * player's gravity and drag.
     */
    static double launchSpeed(double rise) {
        // 0.42 is the vanilla jump speed. Thirty halvings narrow the range to about 2.4e-9. Rises
        // below what 0.42 reaches return about 0.42, and rises above what 3.0 reaches return 3.0.
        double lo = 0.42, hi = 3.0;
        for (int i = 0; i < 30; i++) {
            double mid = (lo + hi) / 2;
            if (apex(mid) < rise) lo = mid;
            else hi = mid;
        }
        return hi;
    }

    private static double apex(double speed) {
        double y = 0;
        // One step per tick: move by v, then subtract gravity 0.08 and apply drag 0.98. apex(0.42)
        // is about 1.25 blocks.
        for (double v = speed; v > 0; v = (v - 0.08) * 0.98) y += v;
        return y;
    }
}
