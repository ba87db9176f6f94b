// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile (plain host stand-in).
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private EntityReference<Entity> owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner == null ? null : new EntityReference<>(owner); }
    public Entity getOwner() { return owner == null ? null : owner.getEntity(); }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0172275 * inaccuracy;
        // Gaussian spread here, while current Minecraft draws each axis from a triangle
        // distribution of this width.
        dir = dir.add(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread).scale(velocity);
        setDeltaMovement(dir);
        double h = dir.horizontalDistance();
        setYRot((float) (Math.atan2(dir.x, dir.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(dir.y, h) * 180.0 / Math.PI));
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }
    protected void onHitEntity(EntityHitResult result) { }
    // Host: the first block (taken as a full block) or entity other than the owner met on the way from one point to the next.
    protected HitResult hitAlong(Vec3 from, Vec3 to) {
        HitResult best = null; double bestT = 2.0; int steps = (int) Math.ceil(from.distanceTo(to) / 0.1);
        for (int i = 0; i <= steps && best == null; i++) {
            net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.containing(from.lerp(to, steps == 0 ? 0 : i / (double) steps));
            if (level().getBlockState(p).getCollisionShape(level(), p).isEmpty()) continue;
            double[] c = clip(new net.minecraft.world.phys.AABB(p), from, to);
            double t = c == null ? i / (double) Math.max(1, steps) : c[0];
            net.minecraft.core.Direction face = c == null ? net.minecraft.core.Direction.UP : net.minecraft.core.Direction.values()[(int) c[1]];
            best = new BlockHitResult(from.lerp(to, t), face, p, false); bestT = t;
        }
        for (Entity e : level().getEntities(this, new net.minecraft.world.phys.AABB(from, to).inflate(1.0), e -> e.isAlive() && e.isPickable() && e != getOwner() && !e.isSpectator())) {
            double[] c = clip(e.getBoundingBox().inflate(0.3), from, to);
            if (c != null && c[0] < bestT) { bestT = c[0]; best = new EntityHitResult(e, from.lerp(to, c[0])); }
        }
        return best;
    }
    private static double[] clip(net.minecraft.world.phys.AABB b, Vec3 from, Vec3 to) {
        double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double t0 = 0, t1 = 1; int face = 1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1e-9) { if (o[a] < lo[a] || o[a] > hi[a]) return null; continue; }
            double ta = (lo[a] - o[a]) / d[a], tb = (hi[a] - o[a]) / d[a];
            if (ta > tb) { double x = ta; ta = tb; tb = x; }
            if (ta > t0) { t0 = ta; face = a == 1 ? (d[a] > 0 ? 0 : 1) : a == 0 ? (d[a] > 0 ? 4 : 5) : (d[a] > 0 ? 2 : 3); }
            t1 = Math.min(t1, tb);
            if (t0 > t1) return null;
        }
        return new double[] {t0, face};
    }
    /**
     * Empty here, while Minecraft's Projectile lets the struck block react through
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) { }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    /**
     * Minecraft's Projectile saves its owner, but nothing is saved here.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
