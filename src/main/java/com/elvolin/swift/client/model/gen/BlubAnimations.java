package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Blub animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class BlubAnimations {
    private BlubAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SQUISH = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition BATHE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition HOP = AnimationDefinition.Builder.withLength(1.0F).build();
}
