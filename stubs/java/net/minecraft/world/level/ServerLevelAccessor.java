// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor (plain host stand-in).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
    /**
     * Adds only the entity itself, unlike Minecraft, which also adds each of its passengers.
     */
    default void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }
}
