// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) { this.mob = mob; this.speedModifier = speedModifier; setFlags(EnumSet.of(Flag.MOVE)); }

    /**
     * Only a last attacker triggers panic here, while Minecraft's goal also panics on fire or when
     * freezing.
     */
    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null; }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        posX = mob.getX() + mob.getRandom().nextInt(11) - 5; posY = mob.getY(); posZ = mob.getZ() + mob.getRandom().nextInt(11) - 5;
        return true;
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }
}
