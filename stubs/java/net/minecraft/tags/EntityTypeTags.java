// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags (tag keys the mod reads).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> CAN_FLOAT_WHILE_RIDDEN = TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("can_float_while_ridden"));
    private EntityTypeTags() {}
}
