// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected static boolean targetable(LivingEntity e) { return e != null && e.isAlive() && !(e instanceof Player p && (p.isCreative() || p.isSpectator())); }

    /**
     * mustSee is ignored here, so an unseen target in range is kept, unlike Minecraft.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
        if (!targetable(target)) return false;
        double d = getFollowDistance();
        return mob.distanceToSqr(target) <= d * d;
    }

    @Override public void start() { mob.setTarget(targetMob); }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }
}
