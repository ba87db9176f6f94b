// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot (plain host stand-in).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
