// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable; this.speedModifier = speedModifier; this.startDistance = startDistance; this.stopDistance = stopDistance; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        if (o == null || o.isSpectator() || tamable.isOrderedToSit() || o.level() != tamable.level() || tamable.distanceToSqr(o) < startDistance * startDistance) return false;
        owner = o;
        return true;
    }

    @Override public boolean canContinueToUse() { return !tamable.getNavigation().isDone() && !tamable.isOrderedToSit() && tamable.distanceToSqr(owner) > stopDistance * stopDistance; }
    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { owner = null; tamable.getNavigation().stop(); }

    @Override
    public void tick() {
        tamable.getLookControl().setLookAt(owner, 10.0F, 40.0F);
        // Jumps straight onto the owner's exact coordinates here, while Minecraft's goal tries
        // random free spots near the owner.
        if (tamable.distanceToSqr(owner) >= 144.0) { tamable.teleportTo(owner.getX(), owner.getY(), owner.getZ()); tamable.getNavigation().stop(); }
        else if (--timeToRecalcPath <= 0) { timeToRecalcPath = adjustedTickDelay(10); tamable.getNavigation().moveTo(owner, speedModifier); }
    }
}
