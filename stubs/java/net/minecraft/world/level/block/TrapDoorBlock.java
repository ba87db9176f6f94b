// Stand-in for Minecraft's net.minecraft.world.level.block.TrapDoorBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Unlike Minecraft, defines no open, half or facing properties.
 */
public class TrapDoorBlock extends Block {
    protected final BlockSetType type;

    public TrapDoorBlock(BlockSetType type, BlockBehaviour.Properties properties) { super(properties); this.type = type; }
}
