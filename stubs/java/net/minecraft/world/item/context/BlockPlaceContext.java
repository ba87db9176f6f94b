// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext (plain host stand-in).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        // canBeReplaced is asked with no context here, whereas Minecraft passes this context so
        // that a slab can merge with a slab.
        replaceClicked = context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced();
        relativePos = replaceClicked ? context.getClickedPos() : context.getClickedPos().relative(context.getClickedFace());
    }

    @Override public BlockPos getClickedPos() { return relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(relativePos).canBeReplaced(); }
}
