// Stand-in for Minecraft's net.minecraft.client.renderer.block.FluidRenderer (plain host stand-in: one top quad per fluid block).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class FluidRenderer {
    @FunctionalInterface
    public interface Output { VertexConsumer getBuilder(ChunkSectionLayer layer); }

    private final Function<Fluid, FluidModel> models;

    public FluidRenderer(Function<Fluid, FluidModel> models) { this.models = models; }

    public void tesselate(BlockAndTintGetter level, BlockPos pos, Output output, BlockState blockState, FluidState fluidState) {
        FluidModel model = models.apply(fluidState.getType());
        if (model == null) return;
        TextureAtlasSprite s = fluidState.isSource() ? model.still() : model.flowing();
        int color = model.tint() == null ? -1 : model.tint().colorInWorld(blockState, level, pos);
        VertexConsumer out = output.getBuilder(ChunkSectionLayer.TRANSLUCENT);
        // Emits only one full-bright top quad at height 0.875 in section-local coordinates (x = -3
        // gives 13); Minecraft also draws sides and reads neighbour heights and level light.
        float x = pos.getX() & 15, y = (pos.getY() & 15) + 0.875f, z = pos.getZ() & 15;
        float[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (float[] c : corners) {
            float u = c[0] == 0 ? s.getU0() : s.getU1(), v = c[1] == 0 ? s.getV0() : s.getV1();
            out.addVertex(x + c[0], y, z + c[1], color, u, v, OverlayTexture.NO_OVERLAY, 15728880, 0f, 1f, 0f);
        }
    }
}
