// Stand-in for Minecraft's net.minecraft.world.level.block.StandingSignBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * Unlike Minecraft, defines no rotation property.
 */
public class StandingSignBlock extends Block {
    protected final WoodType type;

    public StandingSignBlock(WoodType type, BlockBehaviour.Properties properties) { super(properties); this.type = type; }
}
