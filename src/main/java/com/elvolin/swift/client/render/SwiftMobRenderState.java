package com.elvolin.swift.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Render state for spec-driven Swift mobs.
 */
public class SwiftMobRenderState extends LivingEntityRenderState {
    public static final int MAX_ANIMATIONS = 8;
    public static final int MAX_HIDDEN = 6;

    /**
     * One slot per bound animation, indexed like spec.boundNames.
     */
    public final AnimationState[] animations = new AnimationState[MAX_ANIMATIONS];
    /**
     * Indexed like spec.hiddenBones; a true entry hides that bone.
     */
    public final boolean[] hidden = new boolean[MAX_HIDDEN];
    /** Animate with the spec's alt walk clip instead of the walk clip. */
    public boolean altWalk;
    /**
     * Hold the current model pose: skip the look rotation, the walk cycle and
     * the bound animations.
     */
    public boolean frozenPose;
    /** Alpha of the emissive glow layer. */
    public float glowAlpha = 1.0f;
    /**
     * Model alpha, used only while tint is -1. A value of 1.0 means no tint at all.
     */
    public float tintAlpha = 1.0f;
    /** Packed-ARGB tint for the whole model; {@code -1} = no override
     *  (white × tintAlpha). When set, it wins over the tint alpha. */
    public int tint = -1;
    /** Whether the mob is enraged; drawn by the enraged layer. */
    public boolean enraged;
    /** White overlay progress in [0,1]. */
    public float whiteOverlay;
    /** Render variant index. */
    public int variant;
    /** Model scale, applied in {@code scale}, compounding with the baby 0.6. */
    public float modelScale = 1.0f;
    /** Model hidden this frame: rendering is skipped and the shadow radius
     *  zeroed. */
    public boolean vanished;

    public SwiftMobRenderState() {
        // Slots are created once so the renderer can copyFrom into them every frame without
        // allocating.
        for (int i = 0; i < MAX_ANIMATIONS; i++) animations[i] = new AnimationState();
    }
}
