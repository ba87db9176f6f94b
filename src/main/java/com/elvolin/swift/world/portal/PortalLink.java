package com.elvolin.swift.world.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Links a position in The Swift ({@code swiftPos}) to {@code originPos} in {@code originLevel}.
 */
public record PortalLink(
        BlockPos swiftPos,
        ResourceKey<Level> originLevel,
        BlockPos originPos
) {
    /**
     * The field names are the saved keys. Renaming them stops existing data from decoding. The
     * group order must match the record constructor.
     */
    public static final Codec<PortalLink> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockPos.CODEC.fieldOf("swift_pos").forGetter(PortalLink::swiftPos),
            Level.RESOURCE_KEY_CODEC.fieldOf("origin_level").forGetter(PortalLink::originLevel),
            BlockPos.CODEC.fieldOf("origin_pos").forGetter(PortalLink::originPos)
    ).apply(i, PortalLink::new));

    /** Codec for a list of links. */
    public static final Codec<List<PortalLink>> LIST_CODEC = CODEC.listOf();
}
