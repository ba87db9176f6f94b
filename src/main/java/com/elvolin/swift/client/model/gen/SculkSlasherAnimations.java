package com.elvolin.swift.client.model.gen;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Sculk Slasher animations, blank placeholders until the art exists: each clip has a length and no
 * channels, so it animates no bone and bakes against any geometry.
 */
public final class SculkSlasherAnimations {
    private SculkSlasherAnimations() {
    }

    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SLASH = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition DASH = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition SPIN = AnimationDefinition.Builder.withLength(1.0F).build();
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.withLength(1.0F).build();
}
