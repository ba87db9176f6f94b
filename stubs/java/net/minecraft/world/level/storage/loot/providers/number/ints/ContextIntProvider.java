// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider (plain host stand-in).
package net.minecraft.world.level.storage.loot.providers.number.ints;

public interface ContextIntProvider {
}
