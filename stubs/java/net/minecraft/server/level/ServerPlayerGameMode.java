// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode (plain host stand-in: a player's game mode, hit on a block and use of an item on a block).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean changeGameModeForPlayer(GameType type) { if (type == gameModeForPlayer) return false; gameModeForPlayer = type; return true; }

    // Host: the player's hit (left click) on a block; breaking it is left out.
    public void attackBlock(BlockPos pos) { player.level().getBlockState(pos).attack(player.level(), pos, player); }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty() || !player.isShiftKeyDown()) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            InteractionResult r = state.useItemOn(stack, level, player, hand, hit);
            if (!r.consumesAction()) r = state.useWithoutItem(level, player, hit);
            if (r.consumesAction()) return r;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }
}
