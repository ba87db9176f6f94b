// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.FlyingPathNavigation (plain host stand-in).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override protected boolean reached(double dx, double dy, double dz) { return dx * dx + dy * dy + dz * dz < 1.0; }
}
