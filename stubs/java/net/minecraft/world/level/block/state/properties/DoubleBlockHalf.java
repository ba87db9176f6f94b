// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoubleBlockHalf (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
