package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Sprout animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class SproutAnimations {
    private SproutAnimations() {
    }

    public static final AnimationDefinition FLOAT = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition CHARGE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition LASH = AnimationDefinition.Builder.withLength(1.0F).build();
}
