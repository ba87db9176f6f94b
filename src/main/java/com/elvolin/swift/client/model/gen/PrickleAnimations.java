package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Prickle animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class PrickleAnimations {
    private PrickleAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition ROOT = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
