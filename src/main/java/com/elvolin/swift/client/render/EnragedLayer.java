/*
 * Draws an extra glow pass over the parent mob model. When the render state is enraged and
 * visible, it submits the same model again with the glow render type of a texture chosen from that
 * state, tinted by a colour that pulses over time.
 */
package com.elvolin.swift.client.render;

import com.elvolin.swift.client.compat.ClientCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/** Pulsing glow over the parent model while the mob is enraged, submitted with the
 *  glow render type of the supplied texture. */
final class EnragedLayer extends RenderLayer<SwiftMobRenderState, SwiftMobModel> {
    /**
     * Looked up again on every submit, so the glow texture can change with the render state.
     */
    private final Function<SwiftMobRenderState, Identifier> texture;

    EnragedLayer(
            RenderLayerParent<SwiftMobRenderState, SwiftMobModel> parent,
            Function<SwiftMobRenderState, Identifier> texture
    ) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, SwiftMobRenderState state, float yRot, float xRot) {
        // Calm mobs and invisible mobs both return before anything is submitted.
        if (!state.enraged || state.isInvisible) {
            return;
        }
        // Violet tint whose brightness pulses with the mob's age.
        float pulse = 0.7F + 0.15F * Mth.sin(state.ageInTicks * 0.2F);
        // The pulse swings between 0.55 and 0.85 about every 31 ticks. At 0.7 the RGB is roughly
        // (0.56, 0.21, 0.70), with full alpha.
        int color = ARGB.colorFromFloat(1.0F, 0.8F * pulse, 0.3F * pulse, 1.0F * pulse);
        // NO_OVERLAY keeps the hurt flash out of the glow pass.
        ClientCompat.submitModel(
                collector, getParentModel(), state, pose,
                SwiftMobRenderer.glow(texture.apply(state)),
                light, OverlayTexture.NO_OVERLAY, color, 0
        );
    }
}
