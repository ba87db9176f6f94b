package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Trill animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class TrillAnimations {
    private TrillAnimations() {
    }

    public static final AnimationDefinition FLY = AnimationDefinition.Builder.withLength(1.0F).build();
}
