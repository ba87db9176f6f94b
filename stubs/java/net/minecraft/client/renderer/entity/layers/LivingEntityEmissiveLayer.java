// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.LivingEntityEmissiveLayer (plain host stand-in).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.function.Function;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class LivingEntityEmissiveLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    @FunctionalInterface
    public interface AlphaFunction<S> { float apply(S state, float ageInTicks); }

    private final Function<S, Identifier> texture;
    private final AlphaFunction<S> alpha;
    private final M model;
    private final Function<Identifier, RenderType> renderType;
    private final boolean alwaysVisible;

    public LivingEntityEmissiveLayer(RenderLayerParent<S, M> parent, Function<S, Identifier> texture, AlphaFunction<S> alpha,
                                     M model, Function<Identifier, RenderType> renderType, boolean alwaysVisible) {
        super(parent);
        this.texture = texture; this.alpha = alpha; this.model = model; this.renderType = renderType; this.alwaysVisible = alwaysVisible;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
        if (state.isInvisible && !alwaysVisible) return;
        float a = alpha.apply(state, state.ageInTicks);
        if (a <= 0f) return;
        int tint = ((int) (Math.min(a, 1f) * 255f) << 24) | 0xFFFFFF;
        // The overlay is always none here, so hurt flashes never tint this layer, unlike the game,
        // which takes the overlay from the render state.
        collector.submitModel(model, state, poseStack, renderType.apply(texture.apply(state)), light, OverlayTexture.NO_OVERLAY, tint, 0);
    }
}
