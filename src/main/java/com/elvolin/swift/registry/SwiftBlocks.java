/*
 * Creates and registers every block of the mod as static fields initialize, in declaration order,
 * and appends each one to a shared list. Families reuse property builders (stone, sandstone,
 * planks, grass, flower and others), and stairs, slabs and walls often copy an earlier base
 * block's properties, so each base must be declared above its variants. Grass turfs and grass
 * plants link to their tall forms through suppliers. After class loading, init() adds stripping
 * pairs, sign and shelf block entity support, and flammability. fuel() and compostChance() map
 * individual blocks to values by identity comparison.
 */
package com.elvolin.swift.registry;

import com.elvolin.swift.SwiftIds;
import com.elvolin.swift.block.ChimebellBlock;
import com.elvolin.swift.block.DrainedSoulBlock;
import com.elvolin.swift.block.EchoTotemBlock;
import com.elvolin.swift.block.SoulBlock;
import com.elvolin.swift.block.SwiftGrassBlock;
import com.elvolin.swift.block.SwiftPortalBlock;
import com.elvolin.swift.block.SwiftTurfBlock;
import com.elvolin.swift.block.WhiteWillowSaplingBlock;
import com.elvolin.swift.compat.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.type.WoodTypeBuilder;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.ShelfBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TallFlowerBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;

/**
 * Swift's blocks.
 */
public final class SwiftBlocks {

    /**
     * Filled by register() just before each registry call, so it ends up holding every block field
     * in declaration order. It is declared above all block fields because Java runs static
     * initializers in textual order; placed lower, it would still be null when the first
     * register() call tried to add to it.
     */
    public static final List<Block> ALL = new ArrayList<>();

    /** Wood type shared by the White Willow signs. */
    public static final WoodType WHITE_WILLOW_WOOD_TYPE = new WoodTypeBuilder().register(SwiftIds.id("white_willow"), BlockSetType.PALE_OAK);

    // --- Swiftstone (red base stone) ------------------------------------
    public static final Block SWIFTSTONE = register("swiftstone", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));
    /**
     * stairs() reads the base's default state and copies its properties, so SWIFTSTONE must
     * already be assigned; a base declared further down would be seen as null here.
     */
    public static final Block SWIFTSTONE_STAIRS = stairs("swiftstone_stairs", SWIFTSTONE);
    /**
     * The slab takes the already built base block's properties through copy(), so its hardness,
     * sound and map color follow SWIFTSTONE.
     */
    public static final Block SWIFTSTONE_SLAB = register("swiftstone_slab", SlabBlock::new, copy(SWIFTSTONE));
    /**
     * Stone buttons stay pressed for 20 ticks, compared with 30 for the White Willow button below;
     * without collision the player can stand in the button's space.
     */
    public static final Block SWIFTSTONE_BUTTON = register("swiftstone_button",
            properties -> new ButtonBlock(BlockSetType.STONE, 20, properties),
            Block.Properties.of().noCollision().strength(0.5F).pushReaction(Compat.PUSH_DESTROY));
    /**
     * A stone-type plate, so its block set type decides what can trigger it; forceSolidOn keeps it
     * counted as solid although it has no collision.
     */
    public static final Block SWIFTSTONE_PRESSURE_PLATE = register("swiftstone_pressure_plate",
            properties -> new PressurePlateBlock(BlockSetType.STONE, properties),
            Block.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED)
                    .forceSolidOn()
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .noCollision()
                    .strength(0.5F)
                    .pushReaction(Compat.PUSH_DESTROY));
    /**
     * Cobbled variants use hardness 2.0 instead of 1.5; blast resistance stays 6.0 because stone()
     * fixes it.
     */
    public static final Block COBBLED_SWIFTSTONE = register("cobbled_swiftstone", Block::new, stone(MapColor.TERRACOTTA_RED, 2.0F));
    public static final Block COBBLED_SWIFTSTONE_STAIRS = stairs("cobbled_swiftstone_stairs", COBBLED_SWIFTSTONE);
    public static final Block COBBLED_SWIFTSTONE_SLAB = register("cobbled_swiftstone_slab", SlabBlock::new, copy(COBBLED_SWIFTSTONE));
    /**
     * Walls start from the base's copied properties and add forceSolidOn for the wall only.
     */
    public static final Block COBBLED_SWIFTSTONE_WALL = register("cobbled_swiftstone_wall", WallBlock::new, copy(COBBLED_SWIFTSTONE).forceSolidOn());
    public static final Block MOSSY_COBBLED_SWIFTSTONE = register("mossy_cobbled_swiftstone", Block::new, stone(MapColor.TERRACOTTA_RED, 2.0F));
    public static final Block MOSSY_COBBLED_SWIFTSTONE_STAIRS = stairs("mossy_cobbled_swiftstone_stairs", MOSSY_COBBLED_SWIFTSTONE);
    public static final Block MOSSY_COBBLED_SWIFTSTONE_SLAB = register("mossy_cobbled_swiftstone_slab", SlabBlock::new, copy(MOSSY_COBBLED_SWIFTSTONE));
    public static final Block MOSSY_COBBLED_SWIFTSTONE_WALL = register("mossy_cobbled_swiftstone_wall", WallBlock::new, copy(MOSSY_COBBLED_SWIFTSTONE).forceSolidOn());
    public static final Block POLISHED_SWIFTSTONE = register("polished_swiftstone", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));
    public static final Block POLISHED_SWIFTSTONE_STAIRS = stairs("polished_swiftstone_stairs", POLISHED_SWIFTSTONE);
    public static final Block POLISHED_SWIFTSTONE_SLAB = register("polished_swiftstone_slab", SlabBlock::new, copy(POLISHED_SWIFTSTONE));
    public static final Block POLISHED_SWIFTSTONE_WALL = register("polished_swiftstone_wall", WallBlock::new, copy(POLISHED_SWIFTSTONE).forceSolidOn());
    public static final Block SWIFTSTONE_BRICKS = register("swiftstone_bricks", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));
    public static final Block SWIFTSTONE_BRICK_STAIRS = stairs("swiftstone_brick_stairs", SWIFTSTONE_BRICKS);
    public static final Block SWIFTSTONE_BRICK_SLAB = register("swiftstone_brick_slab", SlabBlock::new, copy(SWIFTSTONE_BRICKS));
    public static final Block SWIFTSTONE_BRICK_WALL = register("swiftstone_brick_wall", WallBlock::new, copy(SWIFTSTONE_BRICKS).forceSolidOn());
    /**
     * Cracked bricks get no stairs, slab or wall in this file.
     */
    public static final Block CRACKED_SWIFTSTONE_BRICKS = register("cracked_swiftstone_bricks", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));
    public static final Block MOSSY_SWIFTSTONE_BRICKS = register("mossy_swiftstone_bricks", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));
    public static final Block MOSSY_SWIFTSTONE_BRICK_STAIRS = stairs("mossy_swiftstone_brick_stairs", MOSSY_SWIFTSTONE_BRICKS);
    public static final Block MOSSY_SWIFTSTONE_BRICK_SLAB = register("mossy_swiftstone_brick_slab", SlabBlock::new, copy(MOSSY_SWIFTSTONE_BRICKS));
    public static final Block MOSSY_SWIFTSTONE_BRICK_WALL = register("mossy_swiftstone_brick_wall", WallBlock::new, copy(MOSSY_SWIFTSTONE_BRICKS).forceSolidOn());
    /**
     * Standalone block with the same stone() values as the other Swiftstone shapes.
     */
    public static final Block CHISELED_SWIFTSTONE = register("chiseled_swiftstone", Block::new, stone(MapColor.TERRACOTTA_RED, 1.5F));

    // --- Tidestone (cyan base stone) ------------------------------------
    public static final Block TIDESTONE = register("tidestone", Block::new, stone(MapColor.COLOR_CYAN, 1.5F));
    /**
     * Tidestone mirrors the Swiftstone family with a cyan map color; again each base precedes the
     * shapes that copy it.
     */
    public static final Block TIDESTONE_STAIRS = stairs("tidestone_stairs", TIDESTONE);
    public static final Block TIDESTONE_SLAB = register("tidestone_slab", SlabBlock::new, copy(TIDESTONE));
    public static final Block TIDESTONE_WALL = register("tidestone_wall", WallBlock::new, copy(TIDESTONE).forceSolidOn());
    public static final Block POLISHED_TIDESTONE = register("polished_tidestone", Block::new, stone(MapColor.COLOR_CYAN, 1.5F));
    public static final Block POLISHED_TIDESTONE_STAIRS = stairs("polished_tidestone_stairs", POLISHED_TIDESTONE);
    public static final Block POLISHED_TIDESTONE_SLAB = register("polished_tidestone_slab", SlabBlock::new, copy(POLISHED_TIDESTONE));
    public static final Block POLISHED_TIDESTONE_WALL = register("polished_tidestone_wall", WallBlock::new, copy(POLISHED_TIDESTONE).forceSolidOn());
    public static final Block TIDESTONE_BRICKS = register("tidestone_bricks", Block::new, stone(MapColor.COLOR_CYAN, 1.5F));
    public static final Block TIDESTONE_BRICK_STAIRS = stairs("tidestone_brick_stairs", TIDESTONE_BRICKS);
    public static final Block TIDESTONE_BRICK_SLAB = register("tidestone_brick_slab", SlabBlock::new, copy(TIDESTONE_BRICKS));
    public static final Block TIDESTONE_BRICK_WALL = register("tidestone_brick_wall", WallBlock::new, copy(TIDESTONE_BRICKS).forceSolidOn());
    /**
     * Standalone decorative block with no stair, slab or wall of its own.
     */
    public static final Block CHISELED_TIDESTONE = register("chiseled_tidestone", Block::new, stone(MapColor.COLOR_CYAN, 1.5F));

    // --- Blush sand + sandstone (pink base) ------------------------------
    public static final Block BLUSH_SAND = register("blush_sand",
            properties -> new ColoredFallingBlock(new ColorRGBA(0xFFE8A58A), properties),
            Block.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_PINK)
                    .instrument(NoteBlockInstrument.SNARE)
                    .strength(0.5F)
                    .sound(SoundType.SAND));
    /**
     * The full sandstone block uses hardness and resistance 0.8/0.8.
     */
    public static final Block BLUSH_SANDSTONE = register("blush_sandstone", Block::new, sandstone(0.8F, 0.8F));
    public static final Block BLUSH_SANDSTONE_STAIRS = stairs("blush_sandstone_stairs", BLUSH_SANDSTONE);
    /**
     * Unlike the other slabs this one does not copy its base: sandstone(2.0, 6.0) gives it
     * hardness 2.0 and resistance 6.0, above the 0.8/0.8 of BLUSH_SANDSTONE.
     */
    public static final Block BLUSH_SANDSTONE_SLAB = register("blush_sandstone_slab", SlabBlock::new, sandstone(2.0F, 6.0F));
    /**
     * Copies BLUSH_SANDSTONE, so the wall keeps 0.8/0.8.
     */
    public static final Block BLUSH_SANDSTONE_WALL = register("blush_sandstone_wall", WallBlock::new, copy(BLUSH_SANDSTONE).forceSolidOn());
    public static final Block CHISELED_BLUSH_SANDSTONE = register("chiseled_blush_sandstone", Block::new, sandstone(0.8F, 0.8F));
    public static final Block CUT_BLUSH_SANDSTONE = register("cut_blush_sandstone", Block::new, sandstone(0.8F, 0.8F));
    /**
     * Cut slab also uses 2.0/6.0 directly rather than copying the cut block's 0.8/0.8.
     */
    public static final Block CUT_BLUSH_SANDSTONE_SLAB = register("cut_blush_sandstone_slab", SlabBlock::new, sandstone(2.0F, 6.0F));
    /**
     * Smooth sandstone is built with 2.0/6.0, and its stairs and slab below copy those values.
     */
    public static final Block SMOOTH_BLUSH_SANDSTONE = register("smooth_blush_sandstone", Block::new, sandstone(2.0F, 6.0F));
    public static final Block SMOOTH_BLUSH_SANDSTONE_STAIRS = stairs("smooth_blush_sandstone_stairs", SMOOTH_BLUSH_SANDSTONE);
    /**
     * Copying SMOOTH_BLUSH_SANDSTONE gives 2.0/6.0, the same as the cut slab.
     */
    public static final Block SMOOTH_BLUSH_SANDSTONE_SLAB = register("smooth_blush_sandstone_slab", SlabBlock::new, copy(SMOOTH_BLUSH_SANDSTONE));

    // --- Turf + source sculk ---------------------------------------------
    public static final Block HEALTHY_SCULK = register("healthy_sculk", Block::new,
            Block.Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(0.5F).sound(SoundType.GRAVEL));
    // Turfs reference their short/tall grass variants (declared further
    // below) lazily through suppliers.
    public static final Block SCULK_GRASS_BLOCK = register("sculk_grass_block",
            properties -> new SwiftTurfBlock(() -> SwiftBlocks.SCULK_GRASS, () -> SwiftBlocks.TALL_SCULK_GRASS, properties), turf(MapColor.COLOR_PINK));
    /**
     * Green turf pairs with the green short and tall grasses; the qualified SwiftBlocks names
     * compile even though those fields come later, and the suppliers must not be called before
     * those fields are assigned or they would return null.
     */
    public static final Block GREEN_SCULK_GRASS_BLOCK = register("green_sculk_grass_block",
            properties -> new SwiftTurfBlock(() -> SwiftBlocks.GREEN_SCULK_GRASS, () -> SwiftBlocks.TALL_GREEN_SCULK_GRASS, properties), turf(MapColor.GLOW_LICHEN));
    /**
     * Pale turf names its own short grass but shares TALL_SCULK_GRASS as its tall form, because no
     * tall pale grass is registered here.
     */
    public static final Block PALE_SCULK_GRASS_BLOCK = register("pale_sculk_grass_block",
            properties -> new SwiftTurfBlock(() -> SwiftBlocks.PALE_SCULK_GRASS, () -> SwiftBlocks.TALL_SCULK_GRASS, properties), turf(MapColor.COLOR_PINK));
    /**
     * Strength 0.1 makes it break almost at once, and PUSH_DESTROY is passed as its push reaction.
     */
    public static final Block VERDIGRIS_MOSS_BLOCK = register("verdigris_moss_block", Block::new,
            Block.Properties.of()
                    .mapColor(MapColor.WARPED_WART_BLOCK)
                    .strength(0.1F)
                    .sound(SoundType.MOSS)
                    .pushReaction(Compat.PUSH_DESTROY));

    // --- Plants ------------------------------------------------------------
    public static final Block VERDIGRIS_MOSS_CARPET = register("verdigris_moss_carpet", CarpetBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.WARPED_WART_BLOCK)
                    .strength(0.1F)
                    .sound(SoundType.MOSS_CARPET)
                    .pushReaction(Compat.PUSH_DESTROY));
    /**
     * Declared before SCULK_GRASS so that the short grass's supplier can refer to it by simple
     * name without a forward reference.
     */
    public static final Block TALL_SCULK_GRASS = register("tall_sculk_grass", DoublePlantBlock::new, grass(MapColor.COLOR_PINK));
    /**
     * The supplier hands SwiftGrassBlock its tall form; it is read only when called, not while
     * this field initializes.
     */
    public static final Block SCULK_GRASS = register("sculk_grass",
            properties -> new SwiftGrassBlock(() -> TALL_SCULK_GRASS, properties), grass(MapColor.COLOR_PINK));
    /**
     * Tall green grass likewise precedes its short variant.
     */
    public static final Block TALL_GREEN_SCULK_GRASS = register("tall_green_sculk_grass", DoublePlantBlock::new, grass(MapColor.GLOW_LICHEN));
    public static final Block GREEN_SCULK_GRASS = register("green_sculk_grass",
            properties -> new SwiftGrassBlock(() -> TALL_GREEN_SCULK_GRASS, properties), grass(MapColor.GLOW_LICHEN));
    /**
     * Pale grass links to TALL_SCULK_GRASS, the same tall form the pink sculk grass uses.
     */
    public static final Block PALE_SCULK_GRASS = register("pale_sculk_grass",
            properties -> new SwiftGrassBlock(() -> TALL_SCULK_GRASS, properties), grass(MapColor.COLOR_PINK));
    /**
     * Russet grass follows the same tall-first order with an orange map color.
     */
    public static final Block TALL_RUSSET_GRASS = register("tall_russet_grass", DoublePlantBlock::new, grass(MapColor.COLOR_ORANGE));
    public static final Block RUSSET_GRASS = register("russet_grass",
            properties -> new SwiftGrassBlock(() -> TALL_RUSSET_GRASS, properties), grass(MapColor.COLOR_ORANGE));
    /**
     * Emits light level 6 in every state; the potted version below repeats lightLevel(6) because a
     * pot builds its own properties and does not inherit the flower's light.
     */
    public static final Block CHIMEBELL = register("chimebell",
            properties -> new ChimebellBlock(MobEffects.SLOW_FALLING, 7.0F, properties),
            flower(MapColor.COLOR_LIGHT_BLUE).lightLevel(s -> 6));
    /**
     * In FlowerBlock the float is the suspicious stew effect duration in seconds, so here
     * Regeneration lasts 5 seconds.
     */
    public static final Block HUSHBLOOM = register("hushbloom",
            properties -> new FlowerBlock(MobEffects.REGENERATION, 5.0F, properties), flower(MapColor.SNOW));
    /**
     * Adds replaceable() to the flower properties, which the other flowers here do not have.
     */
    public static final Block GOLDFROND = register("goldfrond", TallFlowerBlock::new, flower(MapColor.GOLD).replaceable());

    // --- White Willow wood + leaves --------------------------------------
    public static final Block WHITE_WILLOW_LOG = register("white_willow_log", RotatedPillarBlock::new, log(MapColor.COLOR_CYAN));
    /**
     * The bark-all-round wood shares the log's properties and map color.
     */
    public static final Block WHITE_WILLOW_WOOD = register("white_willow_wood", RotatedPillarBlock::new, log(MapColor.COLOR_CYAN));
    /**
     * Stripped forms switch to a light gray map color; init() maps each unstripped block to its
     * stripped one.
     */
    public static final Block STRIPPED_WHITE_WILLOW_LOG = register("stripped_white_willow_log", RotatedPillarBlock::new, log(MapColor.COLOR_LIGHT_GRAY));
    public static final Block STRIPPED_WHITE_WILLOW_WOOD = register("stripped_white_willow_wood", RotatedPillarBlock::new, log(MapColor.COLOR_LIGHT_GRAY));
    /**
     * planks() builds new properties on each call, so the planks family is configured directly
     * rather than copied from WHITE_WILLOW_PLANKS.
     */
    public static final Block WHITE_WILLOW_PLANKS = register("white_willow_planks", Block::new, planks());
    public static final Block WHITE_WILLOW_STAIRS = stairs("white_willow_stairs", WHITE_WILLOW_PLANKS);
    /**
     * Built from planks() like the full block, so the slab's values match the planks.
     */
    public static final Block WHITE_WILLOW_SLAB = register("white_willow_slab", SlabBlock::new, planks());
    public static final Block WHITE_WILLOW_FENCE = register("white_willow_fence", FenceBlock::new, planks());
    /**
     * The gate uses vanilla WoodType.PALE_OAK, not WHITE_WILLOW_WOOD_TYPE, so its behaviour
     * follows pale oak's wood type.
     */
    public static final Block WHITE_WILLOW_FENCE_GATE = register("white_willow_fence_gate",
            properties -> new FenceGateBlock(WoodType.PALE_OAK, properties), planks().forceSolidOn());
    /**
     * strength(3.0) is applied after planks(), so it replaces 2.0/3.0 with 3.0 hardness and 3.0
     * resistance.
     */
    public static final Block WHITE_WILLOW_DOOR = register("white_willow_door",
            properties -> new DoorBlock(BlockSetType.PALE_OAK, properties),
            planks().noOcclusion().pushReaction(Compat.PUSH_DESTROY).strength(3.0F));
    /**
     * The spawn predicate always returns false, so no mob may spawn on the trapdoor.
     */
    public static final Block WHITE_WILLOW_TRAPDOOR = register("white_willow_trapdoor",
            properties -> new TrapDoorBlock(BlockSetType.PALE_OAK, properties),
            planks().noOcclusion().strength(3.0F).isValidSpawn((state, level, pos, type) -> false));
    /**
     * Wooden button stays pressed for 30 ticks.
     */
    public static final Block WHITE_WILLOW_BUTTON = register("white_willow_button",
            properties -> new ButtonBlock(BlockSetType.PALE_OAK, 30, properties),
            Block.Properties.of().noCollision().strength(0.5F).pushReaction(Compat.PUSH_DESTROY));
    /**
     * Pressure plate uses the pale oak block set type, which sets what may trigger it, and
     * ignitedByLava lets lava set it on fire.
     */
    public static final Block WHITE_WILLOW_PRESSURE_PLATE = register("white_willow_pressure_plate",
            properties -> new PressurePlateBlock(BlockSetType.PALE_OAK, properties),
            Block.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .forceSolidOn()
                    .noCollision()
                    .strength(0.5F)
                    .ignitedByLava()
                    .pushReaction(Compat.PUSH_DESTROY));
    // Signs: all four share one WoodType; their block entity types are
    // extended with these blocks in init().
    public static final Block WHITE_WILLOW_SIGN = register("white_willow_sign",
            properties -> new StandingSignBlock(WHITE_WILLOW_WOOD_TYPE, properties), sign());
    /**
     * wallVariant reads WHITE_WILLOW_SIGN's loot table and description, so the standing sign must
     * already be registered; a broken wall sign uses the standing sign's loot and shares its name.
     */
    public static final Block WHITE_WILLOW_WALL_SIGN = register("white_willow_wall_sign",
            properties -> new WallSignBlock(WHITE_WILLOW_WOOD_TYPE, properties), wallVariant(WHITE_WILLOW_SIGN));
    /**
     * Ceiling hanging sign built from the same sign() values as the standing sign.
     */
    public static final Block WHITE_WILLOW_HANGING_SIGN = register("white_willow_hanging_sign",
            properties -> new CeilingHangingSignBlock(WHITE_WILLOW_WOOD_TYPE, properties), sign());
    /**
     * The wall hanging sign borrows the loot table and name of the ceiling hanging sign in the
     * same way.
     */
    public static final Block WHITE_WILLOW_WALL_HANGING_SIGN = register("white_willow_wall_hanging_sign",
            properties -> new WallHangingSignBlock(WHITE_WILLOW_WOOD_TYPE, properties), wallVariant(WHITE_WILLOW_HANGING_SIGN));
    /**
     * The shelf's block entity type is extended with this block in init(); strength 2.0/3.0
     * matches the planks.
     */
    public static final Block WHITE_WILLOW_SHELF = register("white_willow_shelf", ShelfBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .instrument(NoteBlockInstrument.BASS)
                    .sound(SoundType.SHELF)
                    .ignitedByLava()
                    .strength(2.0F, 3.0F));
    // Leaves never suffocate, block view or conduct redstone.
    public static final Block WHITE_WILLOW_LEAVES =
            register("white_willow_leaves", properties -> new TintedParticleLeavesBlock(0.02F, properties), Compat.notViewBlocking(Block.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.AZALEA_LEAVES)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((s, l, pos) -> false)
                    .ignitedByLava()
                    .pushReaction(Compat.PUSH_DESTROY)
                    .isRedstoneConductor((s, l, pos) -> false)));
    /**
     * Random ticks are enabled here and instabreak lets it break in one hit.
     */
    public static final Block WHITE_WILLOW_SAPLING = register("white_willow_sapling", WhiteWillowSaplingBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(Compat.PUSH_DESTROY));

    // --- Potted plants -------------------------------------------------------
    public static final Block POTTED_WHITE_WILLOW_SAPLING = register("potted_white_willow_sapling",
            props -> new FlowerPotBlock(SwiftBlocks.WHITE_WILLOW_SAPLING, props), pot());
    /**
     * Light level 6 matches the planted chimebell.
     */
    public static final Block POTTED_CHIMEBELL = register("potted_chimebell", props -> new FlowerPotBlock(SwiftBlocks.CHIMEBELL, props), pot().lightLevel(s -> 6));
    /**
     * The pot holds HUSHBLOOM by reference, so that field must be assigned above this one.
     */
    public static final Block POTTED_HUSHBLOOM = register("potted_hushbloom", props -> new FlowerPotBlock(SwiftBlocks.HUSHBLOOM, props), pot());
    /**
     * Hanging moss behaviour with a snow map color; it can catch fire from lava and has no
     * collision.
     */
    public static final Block WEEPING_WHITE_WILLOW = register("weeping_white_willow", HangingMossBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .ignitedByLava()
                    .noCollision()
                    .sound(SoundType.MOSS_CARPET)
                    .pushReaction(Compat.PUSH_DESTROY));

    // --- Ichor liquid ------------------------------------------------------
    public static final Block ICHOR = register("ichor", properties -> new LiquidBlock(SwiftFluids.ICHOR, properties),
            Block.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .replaceable()
                    .noCollision()
                    .strength(100.0F)
                    .lightLevel(s -> 9)
                    .pushReaction(Compat.PUSH_DESTROY)
                    .noLootTable()
                    .liquid()
                    .sound(SoundType.EMPTY));

    // --- Soul block family + Echo Totem ----------------------------------
    public static final Block SOUL_BLOCK = register("soul_block", SoulBlock::new,
            Compat.emissive(Block.Properties.of()
                    .mapColor(MapColor.DIAMOND)
                    .strength(3.0F, 9.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 12)
                    .requiresCorrectToolForDrops()));
    /**
     * Same hardness, resistance and sound as SOUL_BLOCK but light 3 instead of 12, and without the
     * emissive wrapper.
     */
    public static final Block DRAINED_SOUL_BLOCK = register("drained_soul_block", DrainedSoulBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.WARPED_STEM)
                    .strength(3.0F, 9.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 3)
                    .requiresCorrectToolForDrops());
    /**
     * A correct tool is needed for drops; hardness 1.5 with blast resistance 6.0.
     */
    public static final Block ECHO_TOTEM = register("echo_totem", EchoTotemBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops()
                    .strength(1.5F, 6.0F)
                    .sound(SoundType.DEEPSLATE));

    // --- Carapace Shell ----------------------------------------------------
    public static final Block CARAPACE_SHELL = register("carapace_shell", Block::new,
            Block.Properties.of()
                    .mapColor(MapColor.SAND)
                    .instrument(NoteBlockInstrument.XYLOPHONE)
                    .requiresCorrectToolForDrops()
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.BONE_BLOCK));

    // --- Swift portal --------------------------------------------------------
    public static final Block SWIFT_PORTAL = register("swift_portal", SwiftPortalBlock::new,
            Block.Properties.of()
                    .noCollision()
                    .strength(-1.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 11)
                    .pushReaction(Compat.PUSH_BLOCK)
                    .noLootTable());

    /**
     * Private constructor: only the static fields and methods are used.
     */
    private SwiftBlocks() {
    }

    /**
     * Sets the key on the properties before the factory runs, so the block is built already
     * knowing its id; getLootTable() and getDescriptionId(), used by wallVariant, depend on that
     * id.
     */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        // The block key's identifier comes from SwiftIds.id(name), so every block here shares the
        // namespace that method supplies.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, SwiftIds.id(name));
        T block = factory.apply(properties.setId(key));
        // Added to ALL before the registry call, so a block whose registration throws is still in
        // the list.
        ALL.add(block);
        // Registry.register returns the block it was given, which is what the field receives.
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }

    private static Block stairs(String name, Block base) {
        // The stair keeps a reference to the base's default state, which is read here at
        // construction; base must be a registered block already.
        return register(name, properties -> new StairBlock(base.defaultBlockState(), properties), copy(base));
    }

    private static BlockBehaviour.Properties copy(Block base) {
        // ofLegacyCopy takes hardness, sound, map color and other settings from the given block.
        return BlockBehaviour.Properties.ofLegacyCopy(base);
    }

    private static BlockBehaviour.Properties stone(MapColor color, float hardness) {
        // Blast resistance is fixed at 6.0 for all stone; only hardness varies, 1.5 for plain and
        // polished blocks and 2.0 for cobbled ones.
        return Block.Properties.of()
                .mapColor(color)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(hardness, 6.0F)
                .sound(SoundType.STONE);
    }

    private static BlockBehaviour.Properties sandstone(float hardness, float resistance) {
        // No sound is set, so sandstone keeps the default sound type, unlike stone().
        return Block.Properties.of()
                .mapColor(MapColor.TERRACOTTA_PINK)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(hardness, resistance);
    }

    private static BlockBehaviour.Properties sign() {
        // Shared by all four sign blocks; no collision lets entities pass through signs.
        return Block.Properties.of()
                .mapColor(MapColor.COLOR_LIGHT_GRAY)
                .forceSolidOn()
                .instrument(NoteBlockInstrument.BASS)
                .noCollision()
                .strength(1.0F)
                .ignitedByLava();
    }

    /** Wall siblings borrow the given sign's loot table + description. */
    private static BlockBehaviour.Properties wallVariant(Block sign) {
        // A fresh sign() with the sibling's loot table and description id placed on top.
        return sign().overrideLootTable(sign.getLootTable()).overrideDescription(sign.getDescriptionId());
    }

    private static BlockBehaviour.Properties turf(MapColor color) {
        // Random ticks are switched on for every turf built with this.
        return Block.Properties.of().mapColor(color).randomTicks().strength(0.6F).sound(SoundType.GRASS);
    }

    private static BlockBehaviour.Properties grass(MapColor color) {
        // replaceable lets a placed block overwrite the grass, and the XYZ offset shifts each
        // plant randomly along all three axes.
        return Block.Properties.of()
                .mapColor(color)
                .replaceable()
                .noCollision()
                .instabreak()
                .sound(SoundType.GRASS)
                .offsetType(BlockBehaviour.OffsetType.XYZ)
                .ignitedByLava()
                .pushReaction(Compat.PUSH_DESTROY);
    }

    private static BlockBehaviour.Properties flower(MapColor color) {
        // Flowers get only an XZ offset, so they stay on the ground, and they are not replaceable
        // unless a caller adds it, as GOLDFROND does.
        return Block.Properties.of()
                .mapColor(color)
                .noCollision()
                .instabreak()
                .sound(SoundType.GRASS)
                .offsetType(BlockBehaviour.OffsetType.XZ)
                .pushReaction(Compat.PUSH_DESTROY);
    }

    private static BlockBehaviour.Properties log(MapColor color) {
        // strength(2.0) sets hardness and blast resistance both to 2.0.
        return Block.Properties.of()
                .mapColor(color)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /** White Willow's planks family. */
    private static BlockBehaviour.Properties planks() {
        // Hardness 2.0 with resistance 3.0 for every planks-family block that calls this.
        return Block.Properties.of()
                .mapColor(MapColor.COLOR_LIGHT_GRAY)
                .instrument(NoteBlockInstrument.BASS)
                .strength(2.0F, 3.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /** Shared flower pot properties. */
    private static BlockBehaviour.Properties pot() {
        // noOcclusion keeps the pot from hiding faces of neighbouring blocks; no map color is set.
        return Block.Properties.of().instabreak().noOcclusion().pushReaction(Compat.PUSH_DESTROY);
    }

    /** Registers stripping, block entity blocks and flammability. */
    public static void init() {
        // Flammability: logs and woods 5/5, planks family and shelf 5/20,
        // leaves 30/60, plants 60/100.
        Compat.registerStripping(WHITE_WILLOW_LOG, STRIPPED_WHITE_WILLOW_LOG);
        // Second stripping pair: wood to stripped wood.
        Compat.registerStripping(WHITE_WILLOW_WOOD, STRIPPED_WHITE_WILLOW_WOOD);
        // Extends the sign block entity type with the standing and wall signs so they can hold
        // sign block entities.
        Compat.addBlockEntityBlocks(Compat.SIGN, WHITE_WILLOW_SIGN, WHITE_WILLOW_WALL_SIGN);
        Compat.addBlockEntityBlocks(Compat.HANGING_SIGN, WHITE_WILLOW_HANGING_SIGN, WHITE_WILLOW_WALL_HANGING_SIGN);
        // Shelf gets shelf block entity support the same way.
        Compat.addBlockEntityBlocks(Compat.SHELF, WHITE_WILLOW_SHELF);
        // The Fabric registry's add takes burn chance, then spread chance.
        FlammableBlockRegistry flam = FlammableBlockRegistry.getDefaultInstance();
        // Logs and woods burn slowly: 5 burn, 5 spread.
        for (Block b : new Block[] {WHITE_WILLOW_LOG, WHITE_WILLOW_WOOD, STRIPPED_WHITE_WILLOW_LOG, STRIPPED_WHITE_WILLOW_WOOD}) {
            flam.add(b, 5, 5);
        }
        // Planks family and shelf: 5 burn, 20 spread. Door, trapdoor, button, pressure plate and
        // signs are not in any flammable list here.
        for (Block b : new Block[] {WHITE_WILLOW_PLANKS, WHITE_WILLOW_STAIRS, WHITE_WILLOW_SLAB, WHITE_WILLOW_FENCE, WHITE_WILLOW_FENCE_GATE, WHITE_WILLOW_SHELF}) {
            flam.add(b, 5, 20);
        }
        // Leaves: 30 burn, 60 spread.
        flam.add(WHITE_WILLOW_LEAVES, 30, 60);
        // Every grass, flower and the weeping willow get the highest values, 60 burn and 100
        // spread.
        for (Block b : new Block[] {SCULK_GRASS, TALL_SCULK_GRASS, GREEN_SCULK_GRASS, TALL_GREEN_SCULK_GRASS, PALE_SCULK_GRASS,
                RUSSET_GRASS, TALL_RUSSET_GRASS, CHIMEBELL, HUSHBLOOM, GOLDFROND, WEEPING_WHITE_WILLOW}) {
            flam.add(b, 60, 100);
        }
    }

    /** Fuel value for the given block, or null if it isn't fuel. */
    public static SwiftFuel fuel(Block block) {
        // Checks run top to bottom and the first match wins; comparison is by block identity.
        if (block == WHITE_WILLOW_SLAB) return SwiftFuel.WOOD_SLAB;
        // Door and standing sign share one fuel value; the wall sign is not listed.
        if (block == WHITE_WILLOW_DOOR || block == WHITE_WILLOW_SIGN) return SwiftFuel.WOOD_ITEM_LARGE;
        if (block == WHITE_WILLOW_BUTTON) return SwiftFuel.WOOD_ITEM_EXTRA_SMALL;
        if (block == WHITE_WILLOW_HANGING_SIGN) return SwiftFuel.HANGING_SIGN;
        // The sapling is the only plant block that returns a fuel value.
        if (block == WHITE_WILLOW_SAPLING) return SwiftFuel.DRY_PLANT;
        // Every listed log, wood, stripped, planks-family, trapdoor, pressure plate and shelf
        // block returns the same fuel value.
        if (block == WHITE_WILLOW_LOG
                || block == WHITE_WILLOW_WOOD
                || block == STRIPPED_WHITE_WILLOW_LOG
                || block == STRIPPED_WHITE_WILLOW_WOOD
                || block == WHITE_WILLOW_PLANKS
                || block == WHITE_WILLOW_STAIRS
                || block == WHITE_WILLOW_FENCE
                || block == WHITE_WILLOW_FENCE_GATE
                || block == WHITE_WILLOW_TRAPDOOR
                || block == WHITE_WILLOW_PRESSURE_PLATE
                || block == WHITE_WILLOW_SHELF) {
            return SwiftFuel.WOOD_BLOCK;
        }
        // Any other block, stone and leaves included, gets null, so callers must check for it.
        return null;
    }

    /** Composter chances: flowers and moss block .65, tall grasses .5, other plants .3. */
    public static float compostChance(Block block) {
        // The three groups have no block in common, so their order does not change results; for
        // example, CHIMEBELL returns 0.65.
        if (block == CHIMEBELL || block == HUSHBLOOM || block == GOLDFROND || block == VERDIGRIS_MOSS_BLOCK) return 0.65F;
        // Only the three tall grasses return 0.5; pale grass has no tall form of its own.
        if (block == TALL_SCULK_GRASS || block == TALL_GREEN_SCULK_GRASS || block == TALL_RUSSET_GRASS) return 0.5F;
        // Short grasses, leaves, sapling, weeping willow and moss carpet all return 0.3.
        if (block == SCULK_GRASS
                || block == GREEN_SCULK_GRASS
                || block == PALE_SCULK_GRASS
                || block == RUSSET_GRASS
                || block == WHITE_WILLOW_LEAVES
                || block == WHITE_WILLOW_SAPLING
                || block == WEEPING_WHITE_WILLOW
                || block == VERDIGRIS_MOSS_CARPET) {
            return 0.3F;
        }
        // Every other block returns 0.0, for example SWIFTSTONE.
        return 0.0F;
    }

}
