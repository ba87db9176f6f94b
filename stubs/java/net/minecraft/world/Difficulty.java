// Stand-in for Minecraft's net.minecraft.world.Difficulty (plain host stand-in).
package net.minecraft.world;

public enum Difficulty { PEACEFUL, NORMAL }
