// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.BuiltinStructures (plain host stand-in).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BuiltinStructures {
    public static final ResourceKey<Structure> ANCIENT_CITY = ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("ancient_city"));
}
