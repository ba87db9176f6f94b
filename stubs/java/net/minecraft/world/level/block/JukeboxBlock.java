// Stand-in for Minecraft's net.minecraft.world.level.block.JukeboxBlock (plain host stand-in: a music disc put in plays until taken out).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class JukeboxBlock extends Block implements EntityBlock {
    public JukeboxBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new JukeboxBlockEntity(pos, state); }

    @Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (JukeboxSong.fromStack(stack) == null || !(level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) || !jukebox.getTheItem().isEmpty()) return InteractionResult.PASS;
        // Stores a new one-item stack of the disc's item, dropping its components, and always
        // takes one, whereas Minecraft moves a copy of the held disc and leaves a creative
        // player's stack whole.
        jukebox.setTheItem(new ItemStack(stack.getItem()));
        stack.shrink(1);
        tellNearby(level, pos, true);
        return InteractionResult.SUCCESS;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) || jukebox.getTheItem().isEmpty()) return InteractionResult.PASS;
        // The disc appears at the top centre with no spread or motion, unlike Minecraft's randomly
        // offset pop.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, jukebox.getTheItem()));
        jukebox.setTheItem(ItemStack.EMPTY);
        tellNearby(level, pos, false);
        return InteractionResult.SUCCESS;
    }

    // The living entities within 12 blocks hear the record start and stop.
    private static void tellNearby(Level level, BlockPos pos, boolean playing) {
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(12.0), e -> true)) e.setRecordPlayingNearby(pos, playing);
    }
}
