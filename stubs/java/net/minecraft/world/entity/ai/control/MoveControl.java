// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl (plain host stand-in: walks straight at the wanted spot).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; hasWanted = true; }

    public void tick() {
        if (!hasWanted) { mob.zza = 0.0F; return; }
        hasWanted = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.zza = 0.0F; return; }
        face(dx, dz);
        mob.zza = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        // Fixed 0.6 and 1.0 here; Minecraft uses step height, max(1, width) and its jump control.
        if (mob.onGround() && (mob.horizontalCollision || dy > 0.6 && dx * dx + dz * dz < 1.0)) mob.jumpFromGround();
    }

    protected void face(double dx, double dz) {
        mob.setYRot(rotlerp(mob.getYRot(), (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, 90.0F));
        mob.setYBodyRot(mob.getYRot());
    }

    protected float rotlerp(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
