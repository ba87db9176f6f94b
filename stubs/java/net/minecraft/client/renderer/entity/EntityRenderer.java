// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (plain host stand-in).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        // Takes the current position without lerping by partialTick and leaves lightCoords at its
        // default, where Minecraft interpolates position and samples level light.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInvisible = entity.isInvisible();
        state.shadowRadius = getShadowRadius(state);
    }

    protected float getShadowRadius(S state) { return shadowRadius; }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}
}
