// Stand-in for Minecraft's net.minecraft.world.level.block.ButtonBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Defines no block states, unlike Minecraft's button, which has face, facing and powered.
 */
public class ButtonBlock extends Block {
    protected final BlockSetType type;
    private final int ticksToStayPressed;

    public ButtonBlock(BlockSetType type, int ticksToStayPressed, BlockBehaviour.Properties properties) { super(properties); this.type = type; this.ticksToStayPressed = ticksToStayPressed; }
}
