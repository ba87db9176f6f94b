package com.elvolin.swift.world.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A place to come back to: a block position in a dimension.
 */
public record ReturnPoint(ResourceKey<Level> level, BlockPos pos) {
    /**
     * The field names are the saved keys, as in PortalLink. The group order must match the record
     * constructor.
     */
    public static final Codec<ReturnPoint> CODEC = RecordCodecBuilder.create(i -> i.group(
            Level.RESOURCE_KEY_CODEC.fieldOf("level").forGetter(ReturnPoint::level),
            BlockPos.CODEC.fieldOf("pos").forGetter(ReturnPoint::pos)
    ).apply(i, ReturnPoint::new));
}
