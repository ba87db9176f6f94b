// Stand-in for Minecraft's net.minecraft.world.level.block.WallHangingSignBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * Unlike Minecraft, defines no facing property.
 */
public class WallHangingSignBlock extends Block {
    protected final WoodType type;

    public WallHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) { super(properties); this.type = type; }
}
