// Stand-in for Minecraft's net.minecraft.world.level.block.ColoredFallingBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Never falls here; Minecraft's version drops when left unsupported.
 */
public class ColoredFallingBlock extends Block {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, BlockBehaviour.Properties properties) { super(properties); this.dustColor = dustColor; }
}
