/*
 * Draws spec-driven mobs by filling one reusable SwiftMobRenderState per entity each frame and
 * then reading it in the shadow, submit, texture, tint, overlay and scale hooks.
 * extractRenderState runs before those hooks. It resets the per-frame fields to defaults before
 * the spec's extract callback runs, so the callback only has to set what differs this frame. The
 * model and both layers are built once in the constructor from the same spec.
 */
package com.elvolin.swift.client.render;

import com.elvolin.swift.client.compat.ClientCompat;
import com.elvolin.swift.entity.SwiftlingBase;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.LivingEntityEmissiveLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Mob;

/**
 * Spec-driven renderer: the glow layer, the enraged layer, and the
 * alpha/tint hooks. The spec's {@code extract} fills the per-entity render
 * state each frame.
 */
public class SwiftMobRenderer<T extends Mob> extends MobRenderer<T, SwiftMobRenderState, SwiftMobModel> {
    private final MobSpec<T> spec;

    public SwiftMobRenderer(final EntityRendererProvider.Context context, final MobSpec<T> spec) {
        // The model is baked from the spec's layer with a cutout render type, and the spec's
        // shadow value becomes the base shadow radius.
        super(context, new SwiftMobModel(context.bakeLayer(spec.layer), spec, RenderTypes::entityCutout), spec.shadow);
        this.spec = spec;
        // The glow layer is added only when the spec supplies a glow texture function; its alpha
        // is read from state.glowAlpha on every frame.
        if (spec.glow != null) {
            this.addLayer(new LivingEntityEmissiveLayer<>(
                    this, spec.glow::apply,
                    (state, ageInTicks) -> state.glowAlpha, this.getModel(), SwiftMobRenderer::glow, false));
        }
        this.addLayer(new EnragedLayer(this, spec.texture));
    }

    /** Glow render type: plain eyes while shaders are in use, otherwise the
     *  two-sided eyes variant. */
    static RenderType glow(final Identifier texture) {
        return SwiftAurora.shadersInUse() ? RenderTypes.eyes(texture) : ClientCompat.twoSidedEyes(texture);
    }

    @Override
    public SwiftMobRenderState createRenderState() {
        return new SwiftMobRenderState();
    }

    @Override
    public void extractRenderState(final T entity, final SwiftMobRenderState state, final float partialTick) {
        state.vanished = this.spec.vanish.test(entity);
        super.extractRenderState(entity, state, partialTick);
        // The loop stops at MAX_ANIMATIONS (8), so bound states past the eighth are never copied;
        // the model's apply loop uses the same cap.
        for (int i = 0; i < this.spec.boundStates.size() && i < SwiftMobRenderState.MAX_ANIMATIONS; i++) {
            state.animations[i].copyFrom(this.spec.boundStates.get(i).apply(entity));
        }
        state.altWalk = this.spec.useAltWalk.test(entity);
        // The predicate at index i writes hidden[i], which the model pairs with its i-th hideable
        // bone.
        for (int i = 0; i < this.spec.hiddenWhen.size(); i++) {
            state.hidden[i] = this.spec.hiddenWhen.get(i).test(entity);
        }
        // The state object is reused between frames, so these fields go back to their defaults
        // here; otherwise a value set by extract on one frame would stay on later frames.
        state.glowAlpha = 1.0f;
        state.tintAlpha = 1.0f;
        state.tint = -1;
        state.frozenPose = false;
        // Entities that are not SwiftlingBase are never enraged.
        state.enraged = entity instanceof SwiftlingBase s && s.isEnraged();
        state.whiteOverlay = 0.0f;
        state.modelScale = 1.0f;
        this.spec.extract.accept(entity, state);
    }

    @Override
    protected float getShadowRadius(final SwiftMobRenderState state) {
        return state.vanished ? 0.0f : super.getShadowRadius(state);
    }

    @Override
    public void submit(final SwiftMobRenderState state, final PoseStack poseStack,
                       final SubmitNodeCollector collector, final CameraRenderState camera) {
        if (!state.vanished) super.submit(state, poseStack, collector, camera);
    }

    @Override
    public Identifier getTextureLocation(final SwiftMobRenderState state) {
        return this.spec.texture.apply(state);
    }

    @Override
    protected int getModelTint(final SwiftMobRenderState state) {
        // An explicit tint always wins. Otherwise a tintAlpha of 1 or more means no tint (-1), and
        // for example 0.5 gives white at half alpha.
        if (state.tint != -1) return state.tint;
        return state.tintAlpha >= 1.0f ? -1 : ARGB.white(state.tintAlpha);
    }

    @Override
    protected float getWhiteOverlayProgress(final SwiftMobRenderState state) {
        return state.whiteOverlay;
    }

    @Override
    protected void scale(final SwiftMobRenderState state, final PoseStack poseStack) {
        // For example, a spec scale of 1.5 with a modelScale of 1 on a baby gives 1.5 × 0.6 = 0.9;
        // the pose is left untouched when the product is exactly 1.
        float s = this.spec.scale * state.modelScale;
        if (state.isBaby) s *= 0.6f;
        if (s != 1.0f) poseStack.scale(s, s, s);
    }
}
