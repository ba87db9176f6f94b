// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer (plain host stand-in: the stand-in render pass, recording instead of drawing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.impl.client.rendering.fluid.FluidRenderingImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelRenderer {
    public final RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
    public final CameraRenderState camera = new CameraRenderState();
    public final Hud hud = new Hud();
    public GuiGraphicsExtractor hudGraphics;
    public final RecordingSubmitNodeCollector.RecordingVertexConsumer fluidVertices = new RecordingSubmitNodeCollector.RecordingVertexConsumer();
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?, ?>> renderers;

    public Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?, ?>> bake() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        return renderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T, EntityRenderState> rendererFor(T entity) {
        // Renderers are baked lazily on the first lookup here, while Minecraft bakes them when
        // resources reload.
        if (renderers == null) bake();
        return (EntityRenderer<T, EntityRenderState>) renderers.get(entity.getType());
    }

    public <T extends Entity> EntityRenderState submitEntity(T entity, float partialTick) {
        EntityRenderer<T, EntityRenderState> renderer = rendererFor(entity);
        if (renderer == null) return null;
        EntityRenderState state = renderer.createRenderState(entity, partialTick);
        PoseStack poseStack = new PoseStack();
        poseStack.translate(state.x - camera.x, state.y - camera.y, state.z - camera.z);
        renderer.submit(state, poseStack, collector, camera);
        return state;
    }

    public void renderEntities(Iterable<? extends Entity> entities, float partialTick) {
        for (Entity entity : entities) submitEntity(entity, partialTick);
    }

    // One frame over a level: its entities, the level-render listeners and the fluid blocks within radius of center.
    public void renderLevel(Level level, BlockPos center, int radius, float partialTick) {
        // Each call clears the recordings first, so collector and fluidVertices hold only the
        // latest frame.
        collector.clear();
        fluidVertices.vertices.clear();
        camera.x = center.getX(); camera.y = center.getY(); camera.z = center.getZ();
        renderEntities(level.getAllEntities(), partialTick);
        collectLevelSubmits();
        BlockAndTintGetter view = level::getBlockState;
        // Visits (2·radius+1)³ positions and asks each for its fluid (radius 2 gives 125 lookups);
        // Minecraft draws fluids from compiled chunk sections instead.
        for (int dx = -radius; dx <= radius; dx++) for (int dy = -radius; dy <= radius; dy++) for (int dz = -radius; dz <= radius; dz++) {
            BlockPos pos = center.offset(dx, dy, dz);
            FluidState fluid = level.getFluidState(pos);
            if (!fluid.isEmpty()) renderFluid(view, pos, level.getBlockState(pos), fluid, layer -> fluidVertices);
        }
    }

    public void collectLevelSubmits() {
        PoseStack poseStack = new PoseStack();
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext() {
            @Override public SubmitNodeCollector submitNodeCollector() { return collector; }
            @Override public PoseStack poseStack() { return poseStack; }
        });
    }

    public static FluidRenderer fluidRenderer() {
        TextureAtlas atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        return new FluidRenderer(fluid -> {
            FluidModel.Unbaked m = FluidRenderingRegistry.getModel(fluid);
            if (m == null) return null;
            return new FluidModel(atlas.getSprite(m.still().texture()), atlas.getSprite(m.flowing().texture()),
                    m.overlay() == null ? null : atlas.getSprite(m.overlay().texture()), m.tint());
        });
    }

    public void renderFluid(BlockAndTintGetter level, BlockPos pos, BlockState blockState, FluidState fluidState, FluidRenderer.Output output) {
        FluidRenderHandler handler = FluidRenderingRegistry.get(fluidState.getType());
        // A new FluidRenderer, with its own atlas lookup, is built for every fluid block.
        FluidRenderer renderer = fluidRenderer();
        if (handler == null) FluidRenderingImpl.renderVanillaDefault(renderer, level, pos, output, blockState, fluidState);
        else handler.renderFluid(renderer, pos, level, output, blockState, fluidState);
    }

    public GuiGraphicsExtractor renderPortalOverlay(int width, int height, float alpha) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        hud.extractPortalOverlay(graphics, alpha);
        return graphics;
    }
}
