// Stand-in for Minecraft's net.minecraft.world.level.block.entity.JukeboxBlockEntity (plain host stand-in: holds the record).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack record = ItemStack.EMPTY;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.JUKEBOX, pos, state); }

    public ItemStack getTheItem() { return record; }
    /**
     * Only stores it; Minecraft's version also starts the record playing.
     */
    public void setTheItem(ItemStack stack) { record = stack; }
}
