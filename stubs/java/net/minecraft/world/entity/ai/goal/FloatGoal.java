// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal (plain host stand-in).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Map;
import net.fabricmc.fabric.api.registry.fluid.EntityFluidInteractionRegistry;
import net.fabricmc.fabric.api.registry.fluid.FluidBehavior;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.material.Fluid;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); mob.getNavigation().setCanFloat(true); }

    // Floats in water, or in a fluid whose registered behaviour makes mobs float, once deeper than the jump threshold.
    @Override public boolean canUse() {
        if (mob.isInWater() && mob.getFluidHeight(FluidTags.WATER) > mob.getFluidJumpThreshold()) return true;
        for (Map.Entry<TagKey<Fluid>, FluidBehavior> e : EntityFluidInteractionRegistry.behaviors().entrySet())
            if (e.getValue().makeMobsFloat() && mob.getFluidHeight(e.getKey()) > mob.getFluidJumpThreshold()) return true;
        return false;
    }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void tick() { mob.setJumping(mob.getRandom().nextFloat() < 0.8F); }
    @Override public void stop() { mob.setJumping(false); }
}
