package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Monarch animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class MonarchAnimations {
    private MonarchAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SWING = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition TWIRL = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SUMMON = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition DASH = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition HOVER = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
