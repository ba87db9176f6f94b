// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy (plain host stand-in).
package net.minecraft.world.entity.monster;

public interface Enemy {
}
