package com.elvolin.swift.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A soul block with its soul spent: dim, inert, and no use to a player or an echo totem.
 */
public class DrainedSoulBlock extends Block {
    public DrainedSoulBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
