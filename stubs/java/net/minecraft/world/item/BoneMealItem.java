// Stand-in for Minecraft's net.minecraft.world.item.BoneMealItem (plain host stand-in: bonemeal through BonemealableBlock).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public static final BonemealSource ITEM = new BonemealSource() {};

    public BoneMealItem(Item.Properties properties) { super(properties); }

    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Minecraft also grows seagrass and coral when bone meal is used on water, but here such a
        // click just passes.
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state, ITEM)) return InteractionResult.PASS;
        if (level instanceof ServerLevel server) {
            if (block.isBonemealSuccess(level, level.getRandom(), pos, state, ITEM)) block.performBonemeal(server, level.getRandom(), pos, state, ITEM);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
