// Stand-in for Minecraft's net.minecraft.world.item.Item (plain host stand-in).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    protected final Properties properties;
    private final String descriptionId;

    public Item(Properties properties) {
        this.properties = properties;
        // A missing id gives "unknown" here, while Minecraft's Item constructor fails with "Item
        // id not set".
        String id = properties.id == null ? "unknown" : properties.id.identifier().toString().replace(':', '.');
        this.descriptionId = (properties.blockDescription ? "block." : "item.") + id;
    }

    @Override public Item asItem() { return this; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    @Override public String toString() { return properties.id == null ? "item" : properties.id.identifier().toString(); }

    public static class Properties {
        ResourceKey<Item> id;
        boolean blockDescription;
        int maxStackSize = 64;
        Item craftRemainder;
        Rarity rarity = Rarity.COMMON;
        EntityType<?> spawnEgg;
        ResourceKey<ContextIntProvider> cookingFuel, compostable;
        ResourceKey<JukeboxSong> jukeboxSong;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties craftRemainder(Item item) { craftRemainder = item; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties spawnEgg(EntityType<?> type) { spawnEgg = type; return this; }
        public Properties cookingFuel(ResourceKey<ContextIntProvider> time) { cookingFuel = time; return this; }
        public Properties compostable(ResourceKey<ContextIntProvider> chance) { compostable = chance; return this; }
        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) { jukeboxSong = song; return this; }
        /**
         * Has no effect here, while in Minecraft the item then survives fire and lava.
         */
        public Properties fireResistant() { return this; }
        public Properties signText() { return this; }
        public Properties spear(ToolMaterial material, float attackDuration, float damageMultiplier, float delay, float dismountTime,
                float dismountThreshold, float knockbackTime, float knockbackThreshold, float damageTime, float damageThreshold) { return this; }
    }
}
