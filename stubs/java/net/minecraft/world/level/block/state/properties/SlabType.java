// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.SlabType (plain host stand-in).
package net.minecraft.world.level.block.state.properties;

public enum SlabType { TOP, BOTTOM, DOUBLE }
