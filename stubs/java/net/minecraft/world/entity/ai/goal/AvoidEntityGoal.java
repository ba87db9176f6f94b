// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.AvoidEntityGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    private final Predicate<LivingEntity> predicateOnAvoidEntity;
    protected T toAvoid;
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob; this.avoidClass = avoidClass; this.maxDist = maxDist; this.walkSpeedModifier = walkSpeedModifier; this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity; setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist),
                e -> e != mob && e.isAlive() && predicateOnAvoidEntity.test(e) && mob.getSensing().hasLineOfSight(e))
            .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        if (toAvoid == null) return false;
        Vec3 away = mob.position().subtract(toAvoid.position()).multiply(1.0, 0.0, 1.0).normalize();
        if (away == Vec3.ZERO) away = new Vec3(1.0, 0.0, 0.0);
        // Takes a point 8 to 11 blocks straight away on the horizontal, while the game's goal
        // searches for a random spot away from the threat and gives up if it finds none or the
        // spot lies nearer the threat.
        flee = mob.position().add(away.scale(8.0 + mob.getRandom().nextInt(4)));
        return true;
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(mob.getNavigation().createPath(BlockPos.containing(flee.x, flee.y, flee.z), 0), walkSpeedModifier); }
    @Override public void stop() { toAvoid = null; }
    @Override public void tick() { mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier); }
}
