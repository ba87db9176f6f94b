// Stand-in for Minecraft's net.minecraft.world.entity.PortalProcessor (plain host stand-in).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;

public class PortalProcessor {
    private final Portal portal;
    private BlockPos entryPosition;
    private int portalTime;
    private boolean insidePortalThisTick = true;

    public PortalProcessor(Portal portal, BlockPos entryPosition) { this.portal = portal; this.entryPosition = entryPosition; }

    public boolean processPortalTeleportation(ServerLevel level, Entity entity, boolean allowedToTeleport) {
        if (!insidePortalThisTick) { portalTime = Math.max(0, portalTime - 4); return false; }
        insidePortalThisTick = false;
        return allowedToTeleport && portalTime++ >= portal.getPortalTransitionTime(level, entity);
    }
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity) { return portal.getPortalDestination(level, entity, entryPosition); }
    public void updateEntryPosition(BlockPos pos) { entryPosition = pos; }
    public boolean isInsidePortalThisTick() { return insidePortalThisTick; }
    public void setAsInsidePortalThisTick(boolean inside) { insidePortalThisTick = inside; }
    public boolean isSamePortal(Portal other) { return portal == other; }
    public boolean hasExpired() { return portalTime <= 0; }
}
