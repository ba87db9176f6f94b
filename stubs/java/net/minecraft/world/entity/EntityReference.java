// Stand-in for Minecraft's net.minecraft.world.entity.EntityReference (plain host stand-in).
package net.minecraft.world.entity;

import java.util.UUID;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private T entity;

    public EntityReference(T entity) { this.entity = entity; this.uuid = entity.getUUID(); }

    /**
     * This returns the held object only and never looks it up again by UUID.
     */
    public T getEntity() { return entity != null && entity.isRemoved() ? null : entity; }
    public boolean matches(Entity other) { return other != null && uuid.equals(other.getUUID()); }
}
