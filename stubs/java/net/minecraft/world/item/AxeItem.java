// Stand-in for Minecraft's net.minecraft.world.item.AxeItem (plain host stand-in: strips through Fabric's strippable pairs, keeping the axis).
package net.minecraft.world.item;

import net.fabricmc.fabric.api.item.v1.BlockTransformerHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) { super(properties); }

    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Only stripping is done here, while Minecraft's axe also scrapes oxidised copper and
        // removes wax.
        Block stripped = BlockTransformerHelper.getStripped(state.getBlock());
        if (stripped == null) return InteractionResult.PASS;
        BlockState next = stripped.defaultBlockState();
        if (state.hasProperty(RotatedPillarBlock.AXIS) && next.hasProperty(RotatedPillarBlock.AXIS)) next = next.setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
        level.setBlock(pos, next, Block.UPDATE_ALL);
        context.getItemInHand().hurtAndBreak(1, context.getPlayer(), null);
        return InteractionResult.SUCCESS;
    }
}
