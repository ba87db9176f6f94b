// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowParentGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) { this.animal = animal; this.speedModifier = speedModifier; }

    @Override
    public boolean canUse() {
        if (animal.getAge() >= 0) return false;
        parent = animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0), a -> a.getAge() >= 0)
            .stream().min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
        return parent != null && animal.distanceToSqr(parent) >= 9.0;
    }

    @Override public boolean canContinueToUse() { double d = animal.distanceToSqr(parent); return animal.getAge() < 0 && parent.isAlive() && d >= 9.0 && d <= 256.0; }
    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { parent = null; }
    @Override public void tick() { if (--timeToRecalcPath <= 0) { timeToRecalcPath = adjustedTickDelay(10); animal.getNavigation().moveTo(parent, speedModifier); } }
}
