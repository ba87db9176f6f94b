// Stand-in for Minecraft's net.minecraft.world.level.block.FlowerBlock (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends VegetationBlock {
    protected final Holder<MobEffect> effect;
    protected final float seconds;

    public FlowerBlock(Holder<MobEffect> effect, float seconds, BlockBehaviour.Properties properties) { super(properties); this.effect = effect; this.seconds = seconds; }
}
