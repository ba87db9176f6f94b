// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (plain host stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.CHEST, pos, state); java.util.Arrays.fill(items, ItemStack.EMPTY); }

    /**
     * No stack-size cap or change marking, unlike Minecraft.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
