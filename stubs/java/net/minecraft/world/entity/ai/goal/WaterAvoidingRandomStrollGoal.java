// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double wantedX, wantedY, wantedZ;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this.mob = mob; this.speedModifier = speedModifier; setFlags(EnumSet.of(Flag.MOVE)); }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(reducedTickDelay(120)) != 0) return false;
        // Picks a spot at the mob's height without pathfinding; Minecraft searches reachable land
        // positions and, in water, heads for land.
        wantedX = mob.getX() + mob.getRandom().nextInt(21) - 10; wantedY = mob.getY(); wantedZ = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        return !mob.level().getFluidState(net.minecraft.core.BlockPos.containing(wantedX, wantedY, wantedZ)).isSource();
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
