// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids (plain host stand-in).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    public static final Fluid EMPTY = new Fluid() {
        // getBucket gives null in this stub, unlike Minecraft's empty fluid, which returns the air
        // item.
        @Override public Item getBucket() { return null; }
        @Override public boolean isEmpty() { return true; }
        @Override public boolean isSource(FluidState state) { return false; }
        @Override public int getAmount(FluidState state) { return 0; }
        @Override public int getTickDelay(LevelReader level) { return 0; }
        @Override protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) { return true; }
        @Override protected float getExplosionResistance() { return 0; }
        @Override protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    };
}
