// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (plain host stand-in).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    // Host: the server setting simulation-distance, in chunks: each level holds the chunks this close to each of its players.
    private final int simulationDistance = 4;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void placeNewPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); player.level().addNewPlayer(player); }
    public List<ServerPlayer> getPlayers() { return players; }
    public int getSimulationDistance() { return simulationDistance; }
}
