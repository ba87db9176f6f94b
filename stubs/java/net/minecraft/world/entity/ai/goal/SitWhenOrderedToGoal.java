// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE)); }

    @Override
    public boolean canUse() {
        if (!mob.isTame() || mob.isInWater() || !mob.onGround()) return false;
        // With no owner this requires a sit order; Minecraft then starts the goal regardless.
        LivingEntity owner = mob.getOwner();
        if (owner != null && mob.distanceToSqr(owner) < 144.0 && owner.getLastHurtByMob() != null) return false;
        return mob.isOrderedToSit();
    }

    @Override public boolean canContinueToUse() { return mob.isOrderedToSit(); }
    @Override public void start() { mob.getNavigation().stop(); mob.setInSittingPose(true); }
    @Override public void stop() { mob.setInSittingPose(false); }
}
