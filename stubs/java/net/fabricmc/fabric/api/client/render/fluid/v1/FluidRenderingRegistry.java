// Replacement for Fabric API's net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry (small working replacement: keeps models and handlers per fluid).
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;

public final class FluidRenderingRegistry {
    private static final Map<Fluid, FluidModel.Unbaked> MODELS = new HashMap<>();
    private static final Map<Fluid, FluidRenderHandler> HANDLERS = new HashMap<>();

    private FluidRenderingRegistry() {}

    public static void register(Fluid still, Fluid flowing, FluidModel.Unbaked model, FluidRenderHandler handler) {
        register(still, model, handler);
        register(flowing, model, handler);
    }

    public static void register(Fluid fluid, FluidModel.Unbaked model, FluidRenderHandler handler) {
        MODELS.put(fluid, model);
        HANDLERS.put(fluid, handler);
    }

    public static FluidModel.Unbaked getModel(Fluid fluid) { return MODELS.get(fluid); }
    public static FluidRenderHandler get(Fluid fluid) { return HANDLERS.get(fluid); }
}
