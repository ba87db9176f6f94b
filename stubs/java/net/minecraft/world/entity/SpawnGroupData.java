// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData (plain host stand-in).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
