// Stand-in for Minecraft's net.minecraft.world.entity.Shearable (plain host stand-in).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

public interface Shearable {
    void shear(ServerLevel level, SoundSource source, ItemStack tool);
    boolean readyForShearing();
}
