package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Echo Golem animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class EchoGolemAnimations {
    private EchoGolemAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition DANCE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition PULSE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
