// Stand-in for Minecraft's net.minecraft.world.entity.Pose (plain host stand-in).
package net.minecraft.world.entity;

public enum Pose { STANDING }
