package com.elvolin.swift;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Identifier builder - all content lives in the {@code swift} namespace. */
public final class SwiftIds {
    /**
     * Holds the same value as Swift.MOD_ID, so keep the two equal.
     */
    public static final String MOD_ID = "swift";

    /** The Swift's dimension key. */
    public static final ResourceKey<Level> THE_SWIFT =
            ResourceKey.create(Registries.DIMENSION, id("the_swift"));

    private SwiftIds() {}

    /**
     * For example, id("the_swift") gives swift:the_swift.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
