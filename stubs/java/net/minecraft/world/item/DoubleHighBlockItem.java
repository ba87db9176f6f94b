// Stand-in for Minecraft's net.minecraft.world.item.DoubleHighBlockItem (plain host stand-in).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Item.Properties properties) { super(block, properties); }
}
