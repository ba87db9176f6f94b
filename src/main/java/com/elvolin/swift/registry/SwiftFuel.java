/*
 * Fuel categories that block items and boats pass to Compat.fuel.
 */
package com.elvolin.swift.registry;

public enum SwiftFuel {
    WOOD_BLOCK,
    WOOD_SLAB,
    WOOD_ITEM_LARGE,
    WOOD_ITEM_EXTRA_SMALL,
    HANGING_SIGN,
    BOAT,
    DRY_PLANT
}
