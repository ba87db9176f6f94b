// Replacement for Fabric API's internal net.fabricmc.fabric.impl.client.rendering.fluid.FluidRenderingImpl (the vanilla fluid build path).
package net.fabricmc.fabric.impl.client.rendering.fluid;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class FluidRenderingImpl {
    private FluidRenderingImpl() {}

    public static void renderVanillaDefault(FluidRenderer renderer, BlockAndTintGetter level, BlockPos pos, FluidRenderer.Output output,
                                            BlockState blockState, FluidState fluidState) {
        renderer.tesselate(level, pos, output, blockState, fluidState);
    }
}
