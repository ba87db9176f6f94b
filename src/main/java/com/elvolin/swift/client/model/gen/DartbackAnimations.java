package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Dartback animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class DartbackAnimations {
    private DartbackAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SWING = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition ROAR = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition REAR = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition CHARGE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
