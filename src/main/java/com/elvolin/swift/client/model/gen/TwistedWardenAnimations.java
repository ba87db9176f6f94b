package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Twisted Warden animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class TwistedWardenAnimations {
    private TwistedWardenAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SWING = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition BOOM = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition PUDDLES = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition ROAR = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition STAGGER = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SPIN = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
