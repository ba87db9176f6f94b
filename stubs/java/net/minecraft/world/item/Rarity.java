// Stand-in for Minecraft's net.minecraft.world.item.Rarity (plain host stand-in).
package net.minecraft.world.item;

public enum Rarity { COMMON, RARE }
