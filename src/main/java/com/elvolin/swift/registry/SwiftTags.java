/*
 * Declares tag keys under the mod's namespace for blocks, fluids, items, entity types and biomes.
 * Creating a TagKey registers nothing: membership comes from tag data loaded at runtime, and a key
 * with no matching data is an empty tag, so checks against it match nothing.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class SwiftTags {
    private SwiftTags() {}

    public static final TagKey<Block> PORTAL_FRAME = TagKey.create(Registries.BLOCK, SwiftIds.id("portal_frame"));
    public static final TagKey<Block> SWIFT_GROUND = TagKey.create(Registries.BLOCK, SwiftIds.id("swift_ground"));
    /**
     * A fluid tag, distinct from SwiftBlocks.ICHOR and SwiftFluids.ICHOR, which are the block and
     * fluid objects of the same name.
     */
    public static final TagKey<Fluid> ICHOR = TagKey.create(Registries.FLUID, SwiftIds.id("ichor"));

    // Food items for the Blub and the Nuzzle.
    public static final TagKey<Item> BLUB_FOOD = TagKey.create(Registries.ITEM, SwiftIds.id("blub_food"));
    public static final TagKey<Item> NUZZLE_FOOD = TagKey.create(Registries.ITEM, SwiftIds.id("nuzzle_food"));

    // Blocks a Wobble can hide in.
    public static final TagKey<Block> WOBBLE_HIDES_IN = TagKey.create(Registries.BLOCK, SwiftIds.id("wobble_hides_in"));

    // Entity groupings.
    /** Mobs that count as "Swiftlings". */
    public static final TagKey<EntityType<?>> SWIFTLINGS = TagKey.create(Registries.ENTITY_TYPE, SwiftIds.id("swiftlings"));

    /** Sculk-family creatures. */
    public static final TagKey<EntityType<?>> SCULK_CREATURES = TagKey.create(Registries.ENTITY_TYPE,
            SwiftIds.id("sculk_creatures"));

    /** Mobs immune to the Ichor. */
    public static final TagKey<EntityType<?>> ICHOR_IMMUNE =
            TagKey.create(Registries.ENTITY_TYPE, SwiftIds.id("ichor_immune"));

    /** Biomes that belong to the Swift. */
    public static final TagKey<Biome> IS_SWIFT = TagKey.create(Registries.BIOME, SwiftIds.id("is_swift"));
}
