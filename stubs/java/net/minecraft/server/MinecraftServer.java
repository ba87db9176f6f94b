// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (plain host stand-in).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.Level;

/**
 * Levels tick in the order they were added, with the end-of-level event after each. The tick fires
 * no start-of-tick events, unlike Fabric on Minecraft, and stopServer fires only the stopped event
 * and saves nothing.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final long seed;
    private int tickCount;

    public MinecraftServer(long seed) { this.seed = seed; }


    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public int getTickCount() { return tickCount; }
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        clockManager.tick();
        for (ServerLevel level : levels.values()) { level.tick(hasTimeLeft); ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level); }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
    public void stopServer() { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerClockManager clockManager() { return clockManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
}
