package com.elvolin.swift.client.render;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Spec-driven Swift-mob model. Bakes the spec's bound animations and walk
 * clips, and drives the head look and the hideable bones.
 */
public class SwiftMobModel extends EntityModel<SwiftMobRenderState> {
    /**
     * Slot i pairs with state.animations[i], which the renderer fills from spec.boundStates in the
     * same order, so boundNames and boundStates must line up.
     */
    private final KeyframeAnimation[] bound;
    private final @Nullable KeyframeAnimation walk;
    private final @Nullable KeyframeAnimation altWalk;
    private final @Nullable ModelPart head;
    private final ModelPart[] hideable;
    private final float walkSpeed;
    private final float walkScale;

    public SwiftMobModel(ModelPart root, MobSpec<?> spec,
                         Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        // Animations are baked against the "root" child when the model has
        // one, otherwise against the model root itself.
        final ModelPart animRoot = root.hasChild("root") ? root.getChild("root") : root;

        final List<String> names = spec.boundNames;
        this.bound = new KeyframeAnimation[names.size()];
        for (int i = 0; i < names.size(); i++) {
            this.bound[i] = spec.animations.get(names.get(i)).bake(animRoot);
        }
        this.walk = spec.walk != null ? spec.animations.get(spec.walk).bake(animRoot) : null;
        this.altWalk = spec.altWalk != null ? spec.animations.get(spec.altWalk).bake(animRoot) : null;

        // Parts are looked up by name from the full tree root.
        final var parts = root.createPartLookup();
        this.head = spec.headBone != null ? parts.apply(spec.headBone) : null;
        this.hideable = spec.hiddenBones.stream().map(parts).toArray(ModelPart[]::new);
        this.walkSpeed = spec.walkSpeed;
        this.walkScale = spec.walkScale;
    }

    @Override
    public void setupAnim(final SwiftMobRenderState state) {
        super.setupAnim(state);

        // Visibility is set before the frozen-pose return, so hidden bones stay hidden while the
        // pose is held. Slot i pairs with spec.hiddenBones[i], and only MAX_HIDDEN (6) slots
        // exist.
        for (int i = 0; i < this.hideable.length; i++) {
            this.hideable[i].visible = !state.hidden[i];
        }

        // Frozen pose: no look rotation, no walk cycle, no bound animations.
        if (state.frozenPose) return;

        // Head follows the look direction within limits, on top of any
        // keyframe rotation.
        if (this.head != null) {
            // Adds to the rotation left by super.setupAnim. Yaw is clamped to ±40° and pitch to
            // -30°..40°, then converted to radians. For example, a yaw of 90 is clamped to 40,
            // which gives about 0.698 rad.
            this.head.yRot += Mth.clamp(state.yRot, -40.0f, 40.0f) * Mth.DEG_TO_RAD;
            this.head.xRot += Mth.clamp(state.xRot, -30.0f, 40.0f) * Mth.DEG_TO_RAD;
        }

        // Uses the alt clip only when the state asks for it and the spec baked one; otherwise it
        // falls back to the walk clip, which may itself be null.
        final KeyframeAnimation clip = state.altWalk && this.altWalk != null ? this.altWalk : this.walk;
        if (clip != null) clip.applyWalk(state.walkAnimationPos, state.walkAnimationSpeed, this.walkSpeed, this.walkScale);

        // Bound animations past MAX_ANIMATIONS (8) are baked but never applied.
        for (int i = 0; i < this.bound.length && i < SwiftMobRenderState.MAX_ANIMATIONS; i++) this.bound[i].apply(state.animations[i], state.ageInTicks);
    }
}
