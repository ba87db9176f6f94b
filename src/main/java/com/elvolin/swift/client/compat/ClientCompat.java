package com.elvolin.swift.client.compat;

import com.elvolin.swift.mixin.RenderTypeAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * The client calls whose shape moves between game versions, kept in one place: the mod's own
 * render types, model submission and the vertex's third UV pair.
 */
public final class ClientCompat {
    /** One render type per texture, built on first use; rendering runs on one thread. */
    private static final Map<Identifier, RenderType> TWO_SIDED_EYES = new HashMap<>();
    private static final Map<Identifier, RenderType> SKY_LAYERS = new HashMap<>();

    private ClientCompat() {}

    /**
     * Emissive glow that is not culled, so thin parts glow from both sides (the plain eyes type
     * culls back faces).
     */
    public static RenderType twoSidedEyes(Identifier texture) {
        return TWO_SIDED_EYES.computeIfAbsent(texture, t -> RenderTypeAccessor.swift$create("swift_two_sided_eyes",
                RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT_EMISSIVE).withTexture("Sampler0", t).sortOnUpload().createRenderSetup()));
    }

    /** Translucent textured quads with vertex colour, full-bright and two-sided, for the aurora. */
    public static RenderType skyLayer(Identifier texture) {
        return SKY_LAYERS.computeIfAbsent(texture, t -> RenderTypeAccessor.swift$create("swift_sky_layer",
                RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT_EMISSIVE).withTexture("Sampler0", t).sortOnUpload().createRenderSetup()));
    }

    /** Submits a posed model with one render type, light, overlay, tint and outline colour. */
    public static <S> void submitModel(SubmitNodeCollector collector, Model<S> model, S state, PoseStack poseStack,
                                       RenderType renderType, int light, int overlay, int tint, int outline) {
        collector.submitModel(model, state, poseStack, renderType, light, overlay, tint, outline);
    }

    /** Sets the vertex's third UV pair. */
    public static void setUv3(VertexConsumer consumer, float u, float v) {
        consumer.setUv3(u, v);
    }
}
