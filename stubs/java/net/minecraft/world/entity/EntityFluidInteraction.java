// Stand-in for Minecraft's net.minecraft.world.entity.EntityFluidInteraction (plain host stand-in).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public class EntityFluidInteraction {
    private final Set<TagKey<Fluid>> tracked;
    private final Map<TagKey<Fluid>, Double> heights = new HashMap<>();
    private final Map<TagKey<Fluid>, Boolean> eyeIn = new HashMap<>();

    public EntityFluidInteraction(Set<TagKey<Fluid>> tracked) { this.tracked = tracked; }

    public Set<TagKey<Fluid>> tracked() { return tracked; }
    public void update(Entity entity) { }
    public void setFluidHeight(TagKey<Fluid> fluid, double height, boolean eyeInFluid) { heights.put(fluid, height); eyeIn.put(fluid, eyeInFluid); }
    public double getFluidHeight(TagKey<Fluid> fluid) { return heights.getOrDefault(fluid, 0.0); }
    public boolean isInFluid(TagKey<Fluid> fluid) { return getFluidHeight(fluid) > 0.0; }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return eyeIn.getOrDefault(fluid, false); }
    public void applyCurrentTo(TagKey<Fluid> fluid, Entity entity, double strength) { }
}
