// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureSet (plain host stand-in).
package net.minecraft.world.level.levelgen.structure;

public class StructureSet {
}
