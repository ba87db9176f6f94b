// Stand-in for Minecraft's net.minecraft.world.entity.MoverType (plain host stand-in).
package net.minecraft.world.entity;

public enum MoverType { SELF }
