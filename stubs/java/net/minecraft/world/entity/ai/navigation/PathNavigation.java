// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (plain host stand-in: straight-line moves).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    protected boolean canFloat, canOpenDoors;
    private int ticks;
    private Vec3 lastCheck = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always builds a one-node path regardless of terrain or accuracy, so moveTo never fails for
     * lack of a route. Minecraft returns null when no path is found.
     */
    public Path createPath(BlockPos pos, int accuracy) { return new Path(pos); }
    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }
    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }
    public boolean moveTo(Path path, double speed) { this.path = path; this.speedModifier = speed; ticks = 0; lastCheck = mob.position(); return path != null; }
    public void setSpeedModifier(double speed) { this.speedModifier = speed; }
    public boolean isDone() { return path == null; }
    public boolean isInProgress() { return !isDone(); }
    public void stop() { path = null; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    protected boolean reached(double dx, double dy, double dz) { return dx * dx + dz * dz < 0.5 && Math.abs(dy) < 1.5; }

    public void tick() {
        if (path == null) return;
        BlockPos t = path.getTarget();
        double x = t.getX() + 0.5, y = t.getY(), z = t.getZ() + 0.5;
        if (reached(x - mob.getX(), y - mob.getY(), z - mob.getZ())) { stop(); return; }
        if (++ticks % 40 == 0) {
            if (mob.position().distanceToSqr(lastCheck) < 0.25) { stop(); return; }
            lastCheck = mob.position();
        }
        mob.getMoveControl().setWantedPosition(x, y, z, speedModifier);
    }
}
