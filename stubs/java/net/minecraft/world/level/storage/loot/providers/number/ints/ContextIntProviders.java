// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders (plain host stand-in: the named keys).
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class ContextIntProviders {
    private static final ResourceKey<Registry<ContextIntProvider>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("context_int_provider"));
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_LOW = key("compostable_low");
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_LOW_MEDIUM = key("compostable_low_medium");
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_MEDIUM = key("compostable_medium");
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_MEDIUM_HIGH = key("compostable_medium_high");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_WOOD_BLOCKS = key("cooking_time_wood_blocks");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_WOOD_SLABS = key("cooking_time_wood_slabs");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_WOOD_ITEMS_LARGE = key("cooking_time_wood_items_large");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_WOOD_ITEMS_EXTRA_SMALL = key("cooking_time_wood_items_extra_small");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_HANGING_SIGNS = key("cooking_time_hanging_signs");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_BOATS = key("cooking_time_boats");
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_DRY_PLANTS = key("cooking_time_dry_plants");

    private static ResourceKey<ContextIntProvider> key(String name) { return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name)); }
}
