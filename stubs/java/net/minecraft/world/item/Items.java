// Stand-in for Minecraft's net.minecraft.world.item.Items (plain host stand-in).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluids;

public class Items {
    public static final Item AIR = register("air");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item ARROW = register("arrow");
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new);
    public static final Item BREAD = register("bread");
    public static final Item BUCKET = register("bucket", p -> new BucketItem(Fluids.EMPTY, p.stacksTo(16)));
    /**
     * A plain Item here, where Minecraft's crossbow is a CrossbowItem that loads and fires.
     */
    public static final Item CROSSBOW = register("crossbow");
    public static final Item DIAMOND_SPEAR = register("diamond_spear");
    public static final Item ECHO_SHARD = register("echo_shard");
    public static final Item EMERALD = register("emerald");
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item IRON_AXE = register("iron_axe", p -> new AxeItem(p.stacksTo(1)));
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item SHEARS = register("shears");
    // Host items the mod's data names (blub_food, nuzzle_food; the Nuzzle's wool by id).
    public static final Item GLOW_BERRIES = register("glow_berries"), SWEET_BERRIES = register("sweet_berries"), WHEAT = register("wheat"), PINK_WOOL = register("pink_wool");

    /**
     * These items get bare properties and no special class, so they lack the food and durability
     * Minecraft gives some of them, such as bread or shears.
     */
    private static Item register(String name) { return register(name, Item::new); }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
