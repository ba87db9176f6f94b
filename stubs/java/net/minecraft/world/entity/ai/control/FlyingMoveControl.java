// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.FlyingMoveControl (plain host stand-in: flies straight at the wanted spot).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) { super(mob); this.maxTurn = maxTurn; this.hoversInPlace = hoversInPlace; }

    @Override
    public void tick() {
        if (!hasWanted) { if (!hoversInPlace) mob.setNoGravity(false); mob.yya = 0.0F; mob.zza = 0.0F; return; }
        hasWanted = false;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.yya = 0.0F; mob.zza = 0.0F; return; }
        face(dx, dz);
        AttributeInstance flying = mob.getAttribute(Attributes.FLYING_SPEED);
        // Without flying_speed this falls back to movement speed; Minecraft reads flying_speed
        // when airborne and throws if the mob lacks it.
        float speed = (float) (speedModifier * (mob.onGround() || flying == null ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : flying.getValue()));
        double h = Math.sqrt(dx * dx + dz * dz);
        mob.zza = h > 1.0E-5 ? speed : 0.0F;
        mob.yya = Math.abs(dy) > 1.0E-5 ? (dy > 0.0 ? speed : -speed) : 0.0F;
        mob.setXRot(rotlerp(mob.getXRot(), (float) (-Math.atan2(dy, h) * 180.0 / Math.PI), maxTurn));
    }
}
