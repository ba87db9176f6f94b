// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementTypes (plain host stand-in).
package net.minecraft.world.entity;

public enum SpawnPlacementTypes { ON_GROUND, NO_RESTRICTIONS }
