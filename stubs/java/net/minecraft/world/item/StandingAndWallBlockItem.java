// Stand-in for Minecraft's net.minecraft.world.item.StandingAndWallBlockItem (plain host stand-in).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

/**
 * This always places the standing block, whereas Minecraft's picks the wall block when a side is
 * clicked.
 */
public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Item.Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
    }
}
