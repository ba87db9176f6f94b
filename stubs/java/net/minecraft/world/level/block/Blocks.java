// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (plain host stand-in).
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Every block gets only the few flags shown, so hardness, sound, tool needs and other settings
 * Minecraft gives each block stay at their defaults.
 */
public class Blocks {
    public static final Block AIR = register("air", Block::new, p().noCollision().noLootTable().air().replaceable());
    public static final Block STONE = register("stone", Block::new, p());
    public static final Block BEDROCK = register("bedrock", Block::new, p());
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, p());
    public static final Block DEEPSLATE = register("deepslate", RotatedPillarBlock::new, p());
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", Block::new, p());
    public static final Block CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", Block::new, p());
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", Block::new, p());
    public static final Block SCULK = register("sculk", Block::new, p());
    public static final Block SCULK_VEIN = register("sculk_vein", MultifaceBlock::new, p().noCollision().replaceable());
    public static final Block SCULK_CATALYST = register("sculk_catalyst", Block::new, p());
    public static final Block SCULK_SENSOR = register("sculk_sensor", Block::new, p().noOcclusion());
    public static final Block BONE_BLOCK = register("bone_block", RotatedPillarBlock::new, p());
    public static final Block AMETHYST_BLOCK = register("amethyst_block", Block::new, p());
    public static final Block SLIME_BLOCK = register("slime_block", Block::new, p().noOcclusion());
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new, p().lightLevel(s -> 15));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", RotatedPillarBlock::new, p().lightLevel(s -> 15));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", Block::new, p());
    public static final Block DARK_OAK_FENCE = register("dark_oak_fence", FenceBlock::new, p().noOcclusion());
    public static final Block GRAY_WOOL = register("gray_wool", Block::new, p());
    public static final Block WHITE_WOOL = register("white_wool", Block::new, p());
    public static final Block BLACK_BANNER = register("black_banner", Block::new, p().noCollision());
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new, p());
    /**
     * Barrel, campfire, scaffolding, light, sculk and several others are plain Block here, not
     * their own Minecraft classes, so they lack those classes' states and behaviour, and the
     * campfire and light give level 15 regardless of state.
     */
    public static final Block BARREL = register("barrel", Block::new, p());
    public static final Block CHEST = register("chest", ChestBlock::new, p().noOcclusion());
    public static final Block CAMPFIRE = register("campfire", Block::new, p().noOcclusion().lightLevel(s -> 15));
    public static final Block SCAFFOLDING = register("scaffolding", Block::new, p().noOcclusion());
    public static final Block LIGHT = register("light", Block::new, p().noCollision().replaceable().lightLevel(s -> 15));
    public static final Block NOTE_BLOCK = register("note_block", NoteBlock::new, p());
    public static final Block JUKEBOX = register("jukebox", JukeboxBlock::new, p());

    private static BlockBehaviour.Properties p() { return BlockBehaviour.Properties.of(); }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
