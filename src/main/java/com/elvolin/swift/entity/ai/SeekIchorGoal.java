/*
 * Makes a mob now and then walk to a randomly sampled Ichor source and stand in Ichor until a
 * randomized soak budget runs out. canUse() picks the target, start() sets the budget and begins
 * the walk, tick() spends the budget, and stop() clears the target so the next run needs a fresh
 * sample.
 */
package com.elvolin.swift.entity.ai;

import com.elvolin.swift.registry.SwiftTags;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * Now and then looks for a nearby Ichor source, walks to it and soaks in it for a while.
 */
public class SeekIchorGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    /**
     * Horizontal sampling radius, which must be zero or more because nextInt needs a positive
     * bound. Example: range 8 gives nextInt(17) − 8, offsets from −8 to 8.
     */
    private final int range;
    private @Nullable BlockPos target;
    private int soakTicks;

    public SeekIchorGoal(PathfinderMob mob, double speed, int range) {
        this.mob = mob;
        this.speed = speed;
        this.range = range;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Only 1 check in 200 tries at all, and each try samples up to 60 positions, ±3 blocks
        // vertically.
        if (mob.getRandom().nextInt(200) != 0) {
            return false;
        }
        BlockPos origin = mob.blockPosition();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 60; i++) {
            pos.set(
                    origin.getX() + mob.getRandom().nextInt(range * 2 + 1) - range,
                    origin.getY() + mob.getRandom().nextInt(7) - 3,
                    origin.getZ() + mob.getRandom().nextInt(range * 2 + 1) - range);
            if (mob.level().getFluidState(pos).is(SwiftTags.ICHOR)
                    && mob.level().getFluidState(pos).isSource()) {
                // Copied because pos is one mutable position reused across samples.
                target = pos.immutable();
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        // Budget of 200 to 599 tick calls.
        soakTicks = 200 + mob.getRandom().nextInt(400);
        if (target != null) {
            mob.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
        }
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && soakTicks > 0;
    }

    @Override
    public void tick() {
        if (target == null) {
            return;
        }
        // Any Ichor at the mob's feet counts, not only the target block.
        if (mob.level().getFluidState(mob.blockPosition()).is(SwiftTags.ICHOR)) {
            soakTicks--;
            mob.getNavigation().stop();
        } else if (mob.getNavigation().isDone()) {
            mob.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
            // Each new path costs 4 from the budget, so a mob that never reaches Ichor gives up
            // after at most 150 tries.
            soakTicks -= 4;
        }
    }

    @Override
    public void stop() {
        target = null;
    }
}
