// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder (an advancement known by id).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id) {}
