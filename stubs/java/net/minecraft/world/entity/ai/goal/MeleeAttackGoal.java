// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation, ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob; this.speedModifier = speedModifier; this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean attackable(LivingEntity t) { return t != null && t.isAlive() && !(t instanceof Player p && (p.isCreative() || p.isSpectator())); }

    @Override public boolean canUse() { return attackable(mob.getTarget()); }
    @Override public boolean canContinueToUse() { return attackable(mob.getTarget()) && (followingTargetEvenIfNotSeen || !mob.getNavigation().isDone()); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void start() { mob.getNavigation().moveTo(mob.getTarget(), speedModifier); ticksUntilNextPathRecalculation = 0; ticksUntilNextAttack = 0; }
    @Override public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Repaths every 4 to 10 ticks even when the target is unseen. Minecraft repaths only with
        // line of sight, or when following unseen targets, and adds extra delay at long range.
        if (--ticksUntilNextPathRecalculation <= 0) { ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7); mob.getNavigation().moveTo(target, speedModifier); }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        checkAndPerformAttack(target);
    }

    protected void checkAndPerformAttack(LivingEntity target) {
        double reach = mob.getBbWidth() * 2.0;
        if (ticksUntilNextAttack > 0 || mob.distanceToSqr(target) > reach * reach + target.getBbWidth() || !mob.getSensing().hasLineOfSight(target)) return;
        ticksUntilNextAttack = getAttackInterval();
        // No arm swing is played before the hit here, while Minecraft's goal swings the main hand
        // first.
        if (mob.level() instanceof ServerLevel level) mob.doHurtTarget(level, target);
    }

    protected int getAttackInterval() { return adjustedTickDelay(20); }
}
