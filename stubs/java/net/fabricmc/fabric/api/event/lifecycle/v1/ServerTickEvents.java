// Replacement for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents (end of server and level ticks).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Only the end-of-tick events exist here, while Fabric API also fires matching start-of-tick
 * events.
 */
public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(ls -> server -> ls.forEach(l -> l.onEndTick(server)));
    public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>(ls -> level -> ls.forEach(l -> l.onEndTick(level)));
    private ServerTickEvents() {}
    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
    @FunctionalInterface public interface EndLevelTick { void onEndTick(ServerLevel level); }
}
