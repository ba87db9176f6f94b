// Stand-in for Minecraft's net.minecraft.world.item.HangingSignItem (plain host stand-in).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class HangingSignItem extends StandingAndWallBlockItem {
    public HangingSignItem(Block block, Block wallBlock, Item.Properties properties) { super(block, wallBlock, Direction.UP, properties); }
}
