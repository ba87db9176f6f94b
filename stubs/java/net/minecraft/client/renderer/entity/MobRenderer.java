// Stand-in for Minecraft's net.minecraft.client.renderer.entity.MobRenderer (plain host stand-in; also stands in for the living-entity renderer above it).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }
    @Override public M getModel() { return model; }
    public abstract Identifier getTextureLocation(S state);
    protected int getModelTint(S state) { return -1; }
    protected float getWhiteOverlayProgress(S state) { return 0f; }
    protected void scale(S state, PoseStack poseStack) {}

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        float yaw = (entity.getYHeadRot() - entity.yBodyRot) % 360f; // the head's turn from the body, wrapped to -180..180
        state.yRot = yaw >= 180f ? yaw - 360f : yaw < -180f ? yaw + 360f : yaw;
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position();
        state.walkAnimationSpeed = entity.walkAnimation.speed();
        state.isBaby = entity.isBaby();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Applies no body rotation, upside-down flip or downward shift before the model, though
        // Minecraft's living-entity renderer does all three.
        poseStack.pushPose();
        scale(state, poseStack);
        model.setupAnim(state);
        if (!state.isInvisible) {
            // The overlay v is fixed at 10, so the red hurt flash never shows; Minecraft uses 3
            // while hurt.
            int overlay = OverlayTexture.pack(OverlayTexture.u(getWhiteOverlayProgress(state)), 10);
            collector.submitModel(model, state, poseStack, model.renderType(getTextureLocation(state)), state.lightCoords, overlay, getModelTint(state), 0);
        }
        for (RenderLayer<S, M> layer : layers) layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
