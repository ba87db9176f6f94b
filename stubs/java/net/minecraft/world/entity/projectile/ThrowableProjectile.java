// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile (plain host stand-in).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        net.minecraft.world.phys.HitResult hit = level().isClientSide() ? null : hitAlong(position(), position().add(v));
        if (hit != null) setPos(hit.getLocation());
        else setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        if (hit != null) onHit(hit);
        if (isRemoved()) return;
        v = getDeltaMovement();
        setDeltaMovement(v.scale(isInWater() ? 0.8 : 0.99).add(0.0, -getGravity(), 0.0));
    }
}
