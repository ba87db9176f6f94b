// Stand-in for Minecraft's net.minecraft.world.entity.EntitySpawnReason (plain host stand-in).
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, CHUNK_GENERATION, STRUCTURE, BREEDING, MOB_SUMMONED, PATROL, TRIGGERED, SPAWN_ITEM_USE, COMMAND, LOAD }
