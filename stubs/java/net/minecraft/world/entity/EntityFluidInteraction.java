// Stand-in for Minecraft's net.minecraft.world.entity.EntityFluidInteraction (plain host stand-in).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.material.Fluid;

public class EntityFluidInteraction {
    private final Set<TagKey<Fluid>> tracked;
    private final Map<TagKey<Fluid>, Double> heights = new HashMap<>();
    private final Map<TagKey<Fluid>, Boolean> eyeIn = new HashMap<>();

    public EntityFluidInteraction(Set<TagKey<Fluid>> tracked) { this.tracked = tracked; }

    // Host: each tracked tag's depth over the entity's feet and whether its eyes are under that fluid's surface.
    public void update(Entity entity) {
        heights.clear(); eyeIn.clear();
        Level level = entity.level();
        AABB b = entity.getBoundingBox().inflate(-0.001);
        BlockPos eye = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
        for (TagKey<Fluid> tag : tracked) {
            double h = 0.0;
            for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX, b.maxY, b.maxZ))) {
                if (level.getFluidState(p).is(tag)) h = Math.max(h, p.getY() + surface(level, p) - b.minY);
            }
            heights.put(tag, h);
            eyeIn.put(tag, level.getFluidState(eye).is(tag) && entity.getEyeY() < eye.getY() + surface(level, eye));
        }
    }
    private static double surface(Level level, BlockPos p) { FluidState f = level.getFluidState(p); return f.getType().isSame(level.getFluidState(p.above()).getType()) ? 1.0 : f.getOwnHeight(); }
    public double getFluidHeight(TagKey<Fluid> fluid) { return heights.getOrDefault(fluid, 0.0); }
    public boolean isInFluid(TagKey<Fluid> fluid) { return getFluidHeight(fluid) > 0.0; }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return eyeIn.getOrDefault(fluid, false); }
    // Host: pushes the entity along the flow of the tagged fluid it overlaps (towards lower neighbours), scaled to strength.
    public void applyCurrentTo(TagKey<Fluid> fluid, Entity entity, double strength) {
        Level level = entity.level();
        AABB b = entity.getBoundingBox().inflate(-0.001);
        Vec3 flow = Vec3.ZERO;
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX, b.maxY, b.maxZ))) {
            FluidState f = level.getFluidState(p);
            if (!f.is(fluid)) continue;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos q = p.relative(d);
                FluidState g = level.getFluidState(q);
                // Only the height drop to each horizontal neighbour is summed, so the push here is
                // never downward, unlike Minecraft's fluid flow, which also pulls down in falling
                // fluid.
                double drop = g.getType().isSame(f.getType()) ? f.getOwnHeight() - g.getOwnHeight() : g.isEmpty() && !level.getBlockState(q).blocksMotion() ? f.getOwnHeight() : 0.0;
                flow = flow.add(d.getStepX() * drop, 0.0, d.getStepZ() * drop);
            }
        }
        if (flow.lengthSqr() > 1.0E-7) entity.setDeltaMovement(entity.getDeltaMovement().add(flow.normalize().scale(strength)));
    }
}
