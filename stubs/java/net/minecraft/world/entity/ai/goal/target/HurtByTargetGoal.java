// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); this.toIgnoreDamage = toIgnoreDamage; setFlags(EnumSet.of(Flag.TARGET)); }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) { this.alertSameType = true; this.toIgnoreAlert = toIgnoreAlert; return this; }

    private static boolean any(Class<?>[] classes, Object o) { for (Class<?> c : classes) if (c.isInstance(o)) return true; return false; }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // Keyed on the attacker differing from the current target, with no hurt-timestamp check as
        // in Minecraft.
        return attacker != mob.getTarget() && targetable(attacker) && !any(toIgnoreDamage, attacker);
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        super.start();
        if (!alertSameType) return;
        double d = getFollowDistance();
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(d, 10.0, d), o -> o != mob && o.getTarget() == null && !any(toIgnoreAlert, o)))
            other.setTarget(targetMob);
    }
}
