// Replacement for Fabric API's net.fabricmc.fabric.api.registry.fluid.EntityFluidInteractionRegistry (fluid behaviours by fluid tag).
package net.fabricmc.fabric.api.registry.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public final class EntityFluidInteractionRegistry {
    private static final Map<TagKey<Fluid>, FluidBehavior> BEHAVIORS = new ConcurrentHashMap<>();
    private EntityFluidInteractionRegistry() {}
    public static void register(TagKey<Fluid> tag, FluidBehavior behavior) { BEHAVIORS.put(tag, behavior); }
    // The host's side: the behaviours by tag, read by the host's own fluid checks (FloatGoal).
    public static Map<TagKey<Fluid>, FluidBehavior> behaviors() { return java.util.Collections.unmodifiableMap(BEHAVIORS); }
}
