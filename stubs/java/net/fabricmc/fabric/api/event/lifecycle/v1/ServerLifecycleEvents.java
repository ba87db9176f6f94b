// Replacement for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents (server stopped).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Only SERVER_STOPPED exists here, while Fabric API also has starting, started and stopping
 * events, among others.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ls -> server -> ls.forEach(l -> l.onServerStopped(server)));
    private ServerLifecycleEvents() {}
    @FunctionalInterface public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}
