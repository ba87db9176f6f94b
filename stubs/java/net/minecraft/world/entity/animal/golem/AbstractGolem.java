// Stand-in for Minecraft's net.minecraft.world.entity.animal.golem.AbstractGolem (plain host stand-in).
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractGolem extends PathfinderMob {
    protected AbstractGolem(EntityType<? extends AbstractGolem> type, Level level) { super(type, level); }
    // Host: golems stay, however far the players are.
    @Override public boolean removeWhenFarAway(double distanceSqr) { return false; }
}
