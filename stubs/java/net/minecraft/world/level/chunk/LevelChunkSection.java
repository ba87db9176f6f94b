// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection (16x16x16 block states).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }

    public BlockState getBlockState(int x, int y, int z) { BlockState s = states[index(x, y, z)]; return s != null ? s : Blocks.AIR.defaultBlockState(); }
    public BlockState setBlockState(int x, int y, int z, BlockState state) { return setBlockState(x, y, z, state, true); }
    /**
     * Ignores lock; acquire and release do nothing, unlike Minecraft's locking container.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean lock) {
        int i = index(x, y, z);
        BlockState old = states[i];
        states[i] = state;
        return old != null ? old : Blocks.AIR.defaultBlockState();
    }
    public void acquire() { }
    public void release() { }
}
