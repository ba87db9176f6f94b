// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl (plain host stand-in: turns the head toward the wanted spot).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected boolean lookAtTarget;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle); }
    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x; wantedY = y; wantedZ = z; this.yMaxRotSpeed = yMaxRotSpeed; this.xMaxRotAngle = xMaxRotAngle; lookAtTarget = true;
    }

    public void tick() {
        if (!lookAtTarget) { mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), mob.yBodyRot, 10.0F)); return; }
        // One call here turns the head for one tick; Minecraft keeps it two ticks and, while
        // navigating, limits head yaw relative to the body.
        lookAtTarget = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, yMaxRotSpeed));
        mob.setXRot(rotateTowards(mob.getXRot(), (float) (-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI), xMaxRotAngle));
    }

    protected float rotateTowards(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
