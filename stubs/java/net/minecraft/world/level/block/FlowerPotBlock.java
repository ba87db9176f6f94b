// Stand-in for Minecraft's net.minecraft.world.level.block.FlowerPotBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Overrides no interaction, unlike Minecraft's pot, which takes or gives back a plant on use.
 */
public class FlowerPotBlock extends Block {
    private final Block potted;

    public FlowerPotBlock(Block potted, BlockBehaviour.Properties properties) { super(properties); this.potted = potted; }
}
