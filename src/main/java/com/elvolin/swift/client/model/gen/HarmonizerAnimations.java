package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Harmonizer animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class HarmonizerAnimations {
    private HarmonizerAnimations() {
    }

    public static final AnimationDefinition FLOAT = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SLAM = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SING = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition ROAR = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition GRAB = AnimationDefinition.Builder.withLength(1.0F).build();
}
