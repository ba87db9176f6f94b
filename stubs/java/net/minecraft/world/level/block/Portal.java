// Stand-in for Minecraft's net.minecraft.world.level.block.Portal (plain host stand-in).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public interface Portal {
    TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);
    default int getPortalTransitionTime(ServerLevel level, Entity entity) { return 0; }
}
