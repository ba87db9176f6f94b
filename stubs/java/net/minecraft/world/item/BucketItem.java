// Stand-in for Minecraft's net.minecraft.world.item.BucketItem (plain host stand-in: fills from a source, places its fluid).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) { super(properties); this.content = content; }


    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (content.isEmpty()) {
            FluidState fluid = level.getFluidState(pos);
            if (!fluid.isSource() || fluid.getType().getBucket() == null) return InteractionResult.PASS;
            // Sets air directly, while Minecraft picks the fluid up through the block's
            // BucketPickup and so can drain waterlogged blocks.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            return swap(context, new ItemStack(fluid.getType().getBucket()));
        }
        BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(context.getClickedFace());
        if (!level.getBlockState(target).canBeReplaced()) return InteractionResult.FAIL;
        // Minecraft also fills waterloggable blocks and boils water away in ultrawarm dimensions,
        // and neither happens here.
        level.setBlock(target, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        return swap(context, new ItemStack(Items.BUCKET));
    }

    private static InteractionResult swap(UseOnContext context, ItemStack result) {
        if (context.getPlayer() != null) context.getPlayer().setItemInHand(context.getHand(), result);
        return InteractionResult.SUCCESS;
    }
}
