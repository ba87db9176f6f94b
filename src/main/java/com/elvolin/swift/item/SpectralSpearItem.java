package com.elvolin.swift.item;

import net.minecraft.world.item.Item;

/**
 * A diamond spear tempered in ichor. Its spear stats come from its properties.
 */
public class SpectralSpearItem extends Item {
    public SpectralSpearItem(Item.Properties properties) {
        super(properties);
    }
}
