// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Defines none of the facing, open, hinge, powered or half states of Minecraft's door.
 */
public class DoorBlock extends Block {
    protected final BlockSetType type;

    public DoorBlock(BlockSetType type, BlockBehaviour.Properties properties) { super(properties); this.type = type; }
}
