/*
 * Builds the mod's items and registers them in the built-in item registry. Standalone items are
 * created by the static field initializers through register, so they register when the class is
 * first initialized and are appended to CREATIVE_ORDER. Block items are made only when init walks
 * SwiftBlocks.ALL, and they are recorded in BLOCK_ITEMS instead. Fuel and compost values come from
 * SwiftBlocks and are applied through Compat, which init notifies after the last block item.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.compat.Compat;
import com.elvolin.swift.item.SpectralSpearItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;

public final class SwiftItems {
    private SwiftItems() {}

    /** Items registered through {@code register}, in registration order. */
    public static final List<Item> CREATIVE_ORDER = new ArrayList<>();
    /**
     * Block to its item, filled only by blockItem; the linked map keeps the iteration order of
     * SwiftBlocks.ALL, and blocks that init skips have no entry.
     */
    public static final Map<Block, Item> BLOCK_ITEMS = new LinkedHashMap<>();

    // --- music disc: a jukebox-music song ---
    public static final ResourceKey<JukeboxSong> LULLABY_SONG =
            ResourceKey.create(Registries.JUKEBOX_SONG, SwiftIds.id("lullaby"));

    /**
     * setId runs before the factory, so every item is built from properties that already carry its
     * key; the item joins CREATIVE_ORDER before it is registered, and the registered value is
     * returned so fields can hold it directly.
     */
    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory,
            Item.Properties settings) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, SwiftIds.id(name));
        T item = factory.apply(settings.setId(key));
        CREATIVE_ORDER.add(item);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    private static void blockItem(Block block) {
        // The item reuses the block's own registry id, so each block must already be registered
        // when this runs.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        Item.Properties settings = new Item.Properties().setId(key).useBlockDescriptionPrefix();
        settings = Compat.fuel(settings, SwiftBlocks.fuel(block));
        // Fuel is applied for every block with whatever SwiftBlocks.fuel returns, but compost only
        // for a positive chance; zero or less leaves the item non-compostable.
        float compost = SwiftBlocks.compostChance(block);
        if (compost > 0) {
            settings = Compat.compostable(settings, block, compost);
        }
        Item item;
        // The standing sign items are given the wall variant as well, which is why init gives wall
        // sign blocks no item of their own.
        if (block == SwiftBlocks.WHITE_WILLOW_SIGN) {
            item = Compat.signItem(block, SwiftBlocks.WHITE_WILLOW_WALL_SIGN, settings);
        } else if (block == SwiftBlocks.WHITE_WILLOW_HANGING_SIGN) {
            item = Compat.hangingSignItem(block, SwiftBlocks.WHITE_WILLOW_WALL_HANGING_SIGN, settings);
        } else if (block instanceof DoorBlock || block instanceof DoublePlantBlock) {
            // Doors and double plants occupy two blocks, so they get the two-block item.
            item = new DoubleHighBlockItem(block, settings);
        } else {
            item = new BlockItem(block, settings);
        }
        Registry.register(BuiltInRegistries.ITEM, key, item);
        // Block items go only into this map, never into CREATIVE_ORDER.
        BLOCK_ITEMS.put(block, item);
    }

    // --- items ---
    public static final Item ICHOR_BUCKET = register("ichor_bucket",
            s -> new BucketItem(SwiftFluids.ICHOR, s),
            new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));
    /**
     * LULLABY_SONG is declared above, so it is already set when this initializer runs; placed
     * below, this read would see null.
     */
    public static final Item MUSIC_DISC_LULLABY = register("music_disc_lullaby", Item::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
                    .jukeboxPlayable(SwiftItems.LULLABY_SONG));
    public static final Item SWIFTLING_SCALE = register("swiftling_scale", Item::new,
            new Item.Properties());
    public static final Item SPECTRAL_SPEAR = register("spectral_spear", SpectralSpearItem::new,
            new Item.Properties()
                    .spear(ToolMaterial.DIAMOND, 1.05F, 1.20F, 0.5F, 3.0F, 10.0F, 6.5F, 5.1F, 10.0F, 4.6F)
                    .rarity(Rarity.RARE).fireResistant());

    // Boats for the white willow wood type.
    public static final Item WHITE_WILLOW_BOAT = register("white_willow_boat",
            p -> new BoatItem(SwiftEntities.WHITE_WILLOW_BOAT, p),
            Compat.fuel(new Item.Properties().stacksTo(1), SwiftFuel.BOAT));
    public static final Item WHITE_WILLOW_CHEST_BOAT = register("white_willow_chest_boat",
            p -> new BoatItem(SwiftEntities.WHITE_WILLOW_CHEST_BOAT, p),
            Compat.fuel(new Item.Properties().stacksTo(1), SwiftFuel.BOAT));

    /**
     * Registers at call time rather than at class load, so eggs land in CREATIVE_ORDER after the
     * static items; a name of a gives the id a_spawn_egg.
     */
    public static Item spawnEgg(String name, EntityType<? extends Mob> type) {
        return register(name + "_spawn_egg", SpawnEggItem::new, new Item.Properties().spawnEgg(type));
    }

    // --- block items ---
    public static void init() {
        for (Block block : SwiftBlocks.ALL) {
            // The portal, the ichor block, flower pots and both wall sign kinds get no item form.
            if (block == SwiftBlocks.SWIFT_PORTAL || block == SwiftBlocks.ICHOR
                    || block instanceof FlowerPotBlock || block instanceof WallSignBlock
                    || block instanceof WallHangingSignBlock) {
                continue; // no item form
            }
            blockItem(block);
        }
        // Called after the loop, once every block item exists.
        Compat.finishItemRegistration();
    }
}
