package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Trapper animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class TrapperAnimations {
    private TrapperAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition COMBO = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition CONJURE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition DASH = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
