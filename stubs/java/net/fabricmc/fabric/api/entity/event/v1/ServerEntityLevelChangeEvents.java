// Replacement for Fabric API's net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents (after a player changes level).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ServerEntityLevelChangeEvents {
    /**
     * Only the player event exists here; Fabric API also fires one for other entities changing
     * level.
     */
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_LEVEL = new Event<>(ls -> (player, origin, destination) -> ls.forEach(l -> l.afterChangeLevel(player, origin, destination)));
    private ServerEntityLevelChangeEvents() {}
    @FunctionalInterface public interface AfterPlayerChange { void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination); }
}
